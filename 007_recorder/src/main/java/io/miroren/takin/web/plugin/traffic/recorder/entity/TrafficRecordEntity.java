/*
 * Mutable record of one captured call, holding raw request and response headers and bodies
 * alongside separate cleaned copies, plus identifying fields and timestamps.
 */
package io.miroren.takin.web.plugin.traffic.recorder.entity;

import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field; toString
 * prints the full bodies.
 */
@Data
public class TrafficRecordEntity {
    private Long taskId;
    private String traceId;
    private String appName;
    private String serviceName;
    private String requestAddress;
    private String machineRoom;
    private Integer serviceType;
    private Integer kind;
    private String requestHeader;
    private String requestBody;
    private String responseHeader;
    private String responseBody;
    private String cleanRequestServiceName;
    private String cleanRequestHeader;
    private String cleanRequestBody;
    private String cleanResponseHeader;
    private String cleanResponseBody;
    private Date recordTime;
    private Date gmtCreate;
}
