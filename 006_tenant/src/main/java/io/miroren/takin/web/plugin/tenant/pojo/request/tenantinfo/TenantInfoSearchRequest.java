/*
 * Copied by name into TenantInfoSearchParam; getTenantInfoListByTenantCode sets only code.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 租户查询条件
 */
@Data
public class TenantInfoSearchRequest {

    @ApiModelProperty("租户编码")
    private String code;

    @ApiModelProperty("租户名称")
    private String name;
}
