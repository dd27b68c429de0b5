/*
 * Holds one batch query that TrafficRecorderUtils builds when it splits a long range into parts,
 * each lying within a single day.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.request;

import lombok.Data;

/**
 * 一天之内的模板流量查询: 时间为毫秒, date 为 yyyy-MM-dd
 */
@Data
public class TrafficRecorderCsvCreateQueryRequest {

    private String appName;

    private String serviceName;

    private String methodName;

    private Long startTime;

    private Long endTime;

    private String date;

    private Integer current;

    private Integer pageSize;
}
