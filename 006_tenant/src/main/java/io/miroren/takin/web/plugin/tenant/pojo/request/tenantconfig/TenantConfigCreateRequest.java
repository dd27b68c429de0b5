/*
 * Request body for adding a config. TenantConfigServiceImpl also turns a null status into ENABLE,
 * and it replaces only a null envCode, not an empty one.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 新增租户配置; 租户和环境为空时取当前请求的租户和环境
 */
@Data
public class TenantConfigCreateRequest {

    private Long tenantId;

    private String envCode;

    @ApiModelProperty("key")
    private String key;

    @ApiModelProperty("value")
    private String value;

    @ApiModelProperty("描述")
    private String desc;

    @ApiModelProperty("状态")
    private Integer status;
}
