/*
 * Filters a page of recorded traffic; the page number and size come from PagingDevice, where pages
 * count from 0 and the size defaults to 20.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.request;

import io.miroren.takin.common.beans.page.PagingDevice;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TrafficRecorderQueryRequest extends PagingDevice {

    @ApiModelProperty("应用名")
    private String appName;

    @ApiModelProperty("请求服务名称")
    private String serviceName;

    @ApiModelProperty("中间件类型")
    private Integer serviceType;

    @ApiModelProperty("请求类型")
    private Integer kind;

    @ApiModelProperty("录制起始时间 yyyy-MM-dd HH:mm:ss")
    private String recordBeginTime;

    @ApiModelProperty("录制结束时间 yyyy-MM-dd HH:mm:ss")
    private String recordEndTime;

    @ApiModelProperty("状态码类别, 如 2XX, 默认不限")
    private String code;
}
