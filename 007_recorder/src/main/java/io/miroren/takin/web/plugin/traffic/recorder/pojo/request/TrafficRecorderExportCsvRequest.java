/*
 * Carries the filter of a cleaned-traffic export. Every field is an optional boxed value, so a
 * filter left out arrives as null, and no field carries a validation annotation, unlike the task
 * config request.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.request;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 导出清洗后的流量: 按任务, 或按应用、服务、中间件类型和请求类型
 */
@Data
public class TrafficRecorderExportCsvRequest {

    @ApiModelProperty("任务ID")
    private Long taskId;

    @ApiModelProperty("应用名")
    private String appName;

    @ApiModelProperty("请求服务名称")
    private String serviceName;

    @ApiModelProperty("中间件类型")
    private Integer serviceType;

    @ApiModelProperty("请求类型")
    private Integer kind;

    @ApiModelProperty("导出条数, -1 不限")
    private Long size;

    @ApiModelProperty("租户标识")
    private String tenantCode;
}
