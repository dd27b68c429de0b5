/*
 * Carries the filters for a paged query of recorded services within one application, with paging
 * fields inherited from PagingDevice and accessors generated by Lombok.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.request;

import io.miroren.takin.common.beans.page.PagingDevice;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class ServiceListQueryRequest extends PagingDevice {

    /**
     * Only constraint in this request: a bean validator rejects a null, empty or whitespace-only
     * app name, but only when validation is triggered on it.
     */
    @NotBlank(message = "应用名不能为空")
    @ApiModelProperty("应用名")
    private String appName;

    @ApiModelProperty("请求服务名称")
    private String serviceName;

    @ApiModelProperty("中间件类型")
    private Integer serviceType;

    @ApiModelProperty("请求类型")
    private Integer kind;

    @ApiModelProperty("租户标识")
    private String tenantCode;

    @ApiModelProperty("服务地址")
    private String serviceAddress;

    /**
     * Both time bounds are plain strings, and no format is checked here.
     */
    @ApiModelProperty("录制起始时间")
    private String recordBeginTime;

    @ApiModelProperty("录制结束时间")
    private String recordEndTime;
}
