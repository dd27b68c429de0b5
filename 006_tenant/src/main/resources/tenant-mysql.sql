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

CREATE TABLE IF NOT EXISTS t_tenant_config (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id  BIGINT       NOT NULL,
    env_code   VARCHAR(32)  NOT NULL,
    `key`      VARCHAR(128) NOT NULL,
    `value`    TEXT,
    `desc`     VARCHAR(256),
    status     INT          NOT NULL DEFAULT 1 COMMENT '1 enabled, 0 disabled',
    is_deleted INT          NOT NULL DEFAULT 0,
    gmt_create DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    gmt_update DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_tenant_env_key (tenant_id, env_code, `key`)
);

CREATE TABLE IF NOT EXISTS t_tenant_key (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id   BIGINT      NOT NULL,
    tenant_code VARCHAR(64) NOT NULL,
    env_code    VARCHAR(32) NOT NULL,
    type        VARCHAR(16) NOT NULL COMMENT 'tenant or platform',
    version     INT         NOT NULL,
    public_key  TEXT,
    private_key TEXT,
    gmt_create  DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP,
    gmt_update  DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_tenant_env (tenant_code, env_code)
);

CREATE TABLE IF NOT EXISTS t_tenant_engine (
    id        BIGINT AUTO_INCREMENT PRIMARY KEY,
    engine_id VARCHAR(64) NOT NULL UNIQUE,
    tenant_id BIGINT,
    env_code  VARCHAR(32),
    type      INT         NOT NULL COMMENT 'see EngineType'
);

INSERT IGNORE INTO t_tenant_info (id, `key`, code, name, nick) VALUES (1, 'default-app-key', 'default', 'default', 'default');
INSERT IGNORE INTO t_tenant_env_ref (tenant_id, env_code, env_name, `desc`, is_default)
VALUES (1, 'test', '测试环境', '测试环境', 1), (1, 'prod', '生产环境', '生产环境', 0);
