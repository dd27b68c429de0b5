/*
 * Carries the filters and script for one clear run. The runtime copies the app, service, kind,
 * time range and system code into the fetch query, and the task reads the processing script from
 * script.
 */
package io.miroren.takin.web.plugin.traffic.recorder.runtime;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import lombok.Data;

/**
 * Lombok generates the accessors; kind is a primitive, so it is 0 when never set, and that 0 is
 * passed into the query.
 */
@Data
public class RecorderClearConfig implements Serializable {

    /**
     * 应用名称
     */
    private String appName;

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 服务类型
     */
    private String serviceType;
    /**
     * 记录类型
     */
    private int kind;

    /**
     * 租户编码
     */
    private String tenantCode;

    /**
     * 获取开始时间
     */
    private Date recordBeginTime;

    /**
     * 获取结束时间
     */
    private Date recordEndTime;

    /**
     * 系统编码
     */
    private String systemCode;

    /**
     * 扩展配置
     */
    private Map<String, Object> config;
    /**
     * 清理脚本
     */
    private RecorderClearScript script;
    /**
     * 清理结果监听器
     */
    private RecorderClearResultListener recorderClearResultListener;
}
