/*
 * Holds one traffic-recording task: its target app and service, request address, script and config
 * text, recording window, processing counts, status, and audit fields for tenant, creator,
 * modifier and timestamps.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.response;

import java.time.LocalDateTime;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class TrafficRecordTaskResponse {
    private Long taskId;
    private String appName;
    private String serviceName;
    private Integer serviceType;
    private String requestAddress;
    private String clearScript;
    private String taskConfig;
    private String machineRoom;
    private Date recordBeginTime;
    private Date recordEndTime;
    private Long processRows;
    private Long processTime;
    private Integer status;
    private String tenantCode;
    private String creator;
    private String creatorName;
    private String modifier;
    private String modifierName;
    private LocalDateTime gmtCreate;
    private LocalDateTime gmtModify;


}
