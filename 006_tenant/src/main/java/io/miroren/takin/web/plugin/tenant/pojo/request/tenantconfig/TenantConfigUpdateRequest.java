/*
 * Copied by matching property names into TenantConfigUpdateParam. Unlike the create path, a null
 * tenantId or envCode is not replaced with the traced values.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 更新租户配置: 按 id 或 key(及租户、环境)更新
 */
@Data
public class TenantConfigUpdateRequest {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("key")
    private String key;

    private Long tenantId;

    private String envCode;

    @ApiModelProperty("value")
    private String value;

    @ApiModelProperty("描述")
    private String desc;

    @ApiModelProperty("状态")
    private Integer status;
}
