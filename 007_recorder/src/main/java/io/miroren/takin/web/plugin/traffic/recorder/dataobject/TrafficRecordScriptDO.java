/*
 * Filter for finding a cleaning script by tenant code, application, service and module id.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dataobject;

import lombok.Data;

/**
 * 清洗脚本的查询条件
 */
@Data
public class TrafficRecordScriptDO {

    private String tenantCode;

    private String appName;

    private String serviceName;

    /**
     * 部门
     */
    private Long moduleId;
}
