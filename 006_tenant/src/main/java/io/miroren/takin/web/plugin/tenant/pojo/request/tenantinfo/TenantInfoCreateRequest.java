/*
 * Request body for adding a tenant. insert passes it whole to the existence check and echoes key
 * and code back.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 新增租户
 */
@Data
public class TenantInfoCreateRequest {

    @ApiModelProperty("租户 app key")
    private String key;

    @ApiModelProperty("租户编码")
    private String code;

    @ApiModelProperty("租户名称")
    private String name;

    @ApiModelProperty("租户昵称")
    private String nick;
}
