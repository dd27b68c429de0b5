-- Stand-in for the host web application: the host's own tables and the rows a fresh start needs.
CREATE TABLE IF NOT EXISTS t_tro_user (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    name       VARCHAR(64) NOT NULL UNIQUE,
    user_type  INT         NOT NULL DEFAULT 2 COMMENT '0 super admin, 1 tenant admin, 2 user',
    tenant_id  BIGINT      NOT NULL,
    dept_id    BIGINT      NOT NULL DEFAULT 0,
    gmt_create DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS t_ac_account_book (
    id            BIGINT AUTO_INCREMENT PRIMARY KEY,
    customer_id   BIGINT         NOT NULL UNIQUE COMMENT 'tenant id',
    balance       DECIMAL(20, 2) NOT NULL DEFAULT 0,
    lock_balance  DECIMAL(20, 2) NOT NULL DEFAULT 0,
    total_balance DECIMAL(20, 2) NOT NULL DEFAULT 0,
    gmt_create    DATETIME       NOT NULL DEFAULT CURRENT_TIMESTAMP,
    gmt_update    DATETIME       NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS t_ac_balance (
    id            BIGINT AUTO_INCREMENT PRIMARY KEY,
    acc_id        BIGINT         NOT NULL,
    book_id       BIGINT         NOT NULL,
    direct        INT            NOT NULL,
    scene_code    INT            NOT NULL,
    amount        DECIMAL(20, 2) NOT NULL,
    balance       DECIMAL(20, 2) NOT NULL,
    lock_balance  DECIMAL(20, 2) NOT NULL,
    outer_id      VARCHAR(64),
    status        INT            NOT NULL DEFAULT 0,
    features      TEXT,
    creator_id    BIGINT,
    resource_type INT,
    resource_id   VARCHAR(64),
    resource_name VARCHAR(128),
    gmt_create    DATETIME       NOT NULL DEFAULT CURRENT_TIMESTAMP,
    gmt_update    DATETIME       NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_book (book_id),
    KEY idx_outer (outer_id)
);

CREATE TABLE IF NOT EXISTS t_tro_user_config (
    id         BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_id  BIGINT       NOT NULL,
    user_id    BIGINT       NOT NULL,
    `key`      VARCHAR(64)  NOT NULL,
    `value`    VARCHAR(256),
    `desc`     VARCHAR(256),
    gmt_create DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    gmt_update DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS t_application_mnt (
    application_id   BIGINT AUTO_INCREMENT PRIMARY KEY,
    application_name VARCHAR(128) NOT NULL,
    tenant_id        BIGINT       NOT NULL,
    env_code         VARCHAR(32)  NOT NULL,
    create_time      DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS t_activity (
    id        BIGINT AUTO_INCREMENT PRIMARY KEY,
    name      VARCHAR(128) NOT NULL,
    tenant_id BIGINT       NOT NULL,
    env_code  VARCHAR(32)  NOT NULL
);

CREATE TABLE IF NOT EXISTS t_scene (
    id        BIGINT AUTO_INCREMENT PRIMARY KEY,
    name      VARCHAR(128) NOT NULL,
    tenant_id BIGINT       NOT NULL,
    env_code  VARCHAR(32)  NOT NULL
);

INSERT IGNORE INTO t_tro_user (id, name, user_type, tenant_id) VALUES (1, 'admin', 0, 1);
