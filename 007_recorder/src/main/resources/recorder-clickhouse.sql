-- ClickHouse tables of the traffic recorder plugin.
-- Traces of the applications' requests; rpcType 0 is an HTTP entrance, startTime is in milliseconds.
CREATE TABLE IF NOT EXISTS t_trace (
    traceId String,
    appName String,
    serviceName String,
    methodName String,
    rpcType Int32,
    statusCode Int32,
    resultCode String,
    startTime Int64,
    requestHeader String,
    requestBody String,
    responseHeader String,
    responseBody String
) ENGINE = MergeTree() ORDER BY (appName, serviceName, startTime);

-- Cleared traffic of the clear tasks, and the table it is read through.
CREATE TABLE IF NOT EXISTS t_traffic_record (
    task_id Int64,
    app_name String,
    service_name String,
    service_type Int32,
    kind Int32,
    clean_request_body String,
    record_time DateTime,
    gmt_create DateTime
) ENGINE = MergeTree() ORDER BY (task_id);

CREATE TABLE IF NOT EXISTS t_traffic_record_all AS t_traffic_record ENGINE = Merge(default, '^t_traffic_record$');

-- Recorded HTTP messages that request templates are taken from; collectorAcceptTime holds milliseconds
-- as text, date the day of it in UTC+8.
CREATE TABLE IF NOT EXISTS d_ccm_http_msg (
    transactionId String,
    applicationId String,
    requestUrl String,
    requestMethod String,
    requestHeader String,
    requestBody String,
    collectorAcceptTime String,
    date Date
) ENGINE = MergeTree() PARTITION BY date ORDER BY (applicationId, collectorAcceptTime);
