/*
 * Paged query request for recorder applications, filtered by tenant and application name, and
 * neither field is validated here.
 */
package io.miroren.takin.web.plugin.traffic.recorder.pojo.request;

import io.miroren.takin.common.beans.page.PagingDevice;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class TrafficRecorderAppQueryRequest extends PagingDevice {

    @ApiModelProperty("租户标识")
    private String tenantCode;
    @ApiModelProperty("应用名")
    private String appName;

}
