-- MySQL tables of the traffic recorder plugin.
CREATE TABLE IF NOT EXISTS t_traffic_record_task (
    id                BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_code       VARCHAR(64),
    app_name          VARCHAR(128) NOT NULL,
    service_name      VARCHAR(512) NOT NULL,
    service_type      INT,
    request_address   VARCHAR(512),
    clear_script      TEXT,
    task_config       TEXT,
    machine_room      VARCHAR(64),
    record_begin_time DATETIME,
    record_end_time   DATETIME,
    process_rows      BIGINT,
    process_time      BIGINT,
    status            INT          NOT NULL COMMENT '1 queued, 3 done',
    creator           VARCHAR(64),
    creator_name      VARCHAR(64),
    modifier          VARCHAR(64),
    modifier_name     VARCHAR(64),
    gmt_create        DATETIME,
    gmt_modify        DATETIME,
    system_code       VARCHAR(64),
    env_code          VARCHAR(32),
    tenant_id         BIGINT
);

CREATE TABLE IF NOT EXISTS t_traffic_record_script (
    id           BIGINT AUTO_INCREMENT PRIMARY KEY,
    tenant_code  VARCHAR(64)  NOT NULL,
    app_name     VARCHAR(128) NOT NULL,
    service_name VARCHAR(512) NOT NULL,
    module_id    BIGINT       NOT NULL COMMENT 'department',
    clear_script TEXT         NOT NULL
);
