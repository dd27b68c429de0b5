-- Tables of the tenant plugin, and the one tenant a fresh start needs with its environments.
CREATE TABLE IF NOT EXISTS t_tenant_info (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    `key`      VARCHAR(64)  NOT NULL UNIQUE COMMENT 'tenant app key',
    code       VARCHAR(64)  NOT NULL UNIQUE,
    name       VARCHAR(128) NOT NULL,
    nick       VARCHAR(128),
    status     INT          NOT NULL DEFAULT 1,
    is_deleted INT          NOT NULL DEFAULT 0,
    gmt_create DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    gmt_update DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS t_tenant_env_ref (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id  BIGINT       NOT NULL,
    env_code   VARCHAR(32)  NOT NULL,
    env_name   VARCHAR(64)  NOT NULL,
    `desc`     VARCHAR(256),
    is_default INT          NOT NULL DEFAULT 0,
    source     INT          NOT NULL DEFAULT 0 COMMENT '0 built in, 1 added by a tenant admin',
    is_deleted INT          NOT NULL DEFAULT 0,
    gmt_create DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    gmt_update DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    UNIQUE KEY uk_tenant_env (tenant_id, env_code)
);

INSERT IGNORE INTO t_tenant_info (id, `key`, code, name, nick) VALUES (1, 'default-app-key', 'default', 'default', 'default');
INSERT IGNORE INTO t_tenant_env_ref (tenant_id, env_code, env_name, `desc`, is_default)
VALUES (1, 'test', '测试环境', '测试环境', 1), (1, 'prod', '生产环境', '生产环境', 0);
