/*
 * Holds one recorded request with its response; requestTime is a formatted string, and code is the
 * value the query request filters by class, such as 2XX.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.response;

import lombok.Data;

/**
 * 一条录制的流量
 */
@Data
public class TrafficRecorderResponse {

    private String traceId;

    private String appName;

    private String requestUrl;

    private String requestMethod;

    private String requestBody;

    private String responseBody;

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String requestTime;

    private String code;
}
