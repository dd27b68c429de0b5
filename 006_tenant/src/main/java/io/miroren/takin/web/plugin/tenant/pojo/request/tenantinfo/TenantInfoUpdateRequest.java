/*
 * The create fields plus id and status. update copies all of them by matching names into
 * TenantInfoUpdateParam.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 更新租户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TenantInfoUpdateRequest extends TenantInfoCreateRequest {

    @ApiModelProperty("租户id")
    private Long id;

    @ApiModelProperty("状态")
    private Integer status;
}
