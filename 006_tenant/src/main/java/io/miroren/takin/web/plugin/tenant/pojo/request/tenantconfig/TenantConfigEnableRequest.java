/*
 * Only these two fields are used: enableTenantConfig copies them into an update param and sends
 * nothing else.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 启停租户配置
 */
@Data
public class TenantConfigEnableRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("状态: 1 启动, 0 停用")
    private Integer status;
}
