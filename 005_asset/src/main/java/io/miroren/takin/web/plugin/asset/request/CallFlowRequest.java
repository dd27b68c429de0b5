/*
 * Input for a business traffic calculation: the number of concurrent users and the pressure test
 * duration in seconds.
 */
package io.miroren.takin.web.plugin.asset.request;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 业务流量计算
 */
@Data
public class CallFlowRequest {

    @ApiModelProperty(value = "并发数")
    private Integer concurrenceNum;

    @ApiModelProperty(value = "压测时长(秒)")
    private Long pressureTotalTime;
}
