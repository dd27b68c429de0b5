/*
 * Configures a recording task for one service of an application over a time window.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class TrafficRecorderTaskConfigRequest {

    @NotBlank(message = "应用名不能为空")
    @ApiModelProperty("应用名")
    private String appName;

    @NotBlank(message = "服务名不能为空")
    @ApiModelProperty("请求服务名称")
    private String serviceName;

    @NotNull(message = "中间件类型不能为空")
    @ApiModelProperty("中间件类型")
    private Integer serviceType;

    /**
     * The times are plain strings in the stated pattern, so NotBlank checks only that they are
     * present, not their format or order.
     */
    @NotBlank(message = "录制起始时间不能为空")
    @ApiModelProperty("录制起始时间 yyyy-MM-dd HH:mm:ss")
    private String recordBeginTime;

    @NotBlank(message = "录制结束时间不能为空")
    @ApiModelProperty("录制结束时间 yyyy-MM-dd HH:mm:ss")
    private String recordEndTime;
}
