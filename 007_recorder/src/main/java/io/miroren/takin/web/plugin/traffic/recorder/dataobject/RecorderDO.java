/*
 * Serializable holder for one recorded request: its request and response headers and bodies, its
 * app and service, its tenant code and its request time.
 */
package io.miroren.takin.web.plugin.traffic.recorder.dataobject;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import lombok.Data;

/**
 * 一条录制的请求(trace)
 */
@Data
public class RecorderDO implements Serializable {

    private String traceId;

    private String appName;

    private String serviceName;

    private String requestMethod;

    /**
     * 返回码
     */
    private String code;

    private Date requestTime;

    /**
     * Headers are kept as name-to-value maps with untyped values.
     */
    private Map<String, Object> requestHeader;

    private String requestBody;

    private Map<String, Object> responseHeader;

    private String responseBody;

    private String tenantCode;

    private String serviceType;

    private Integer kind;
}
