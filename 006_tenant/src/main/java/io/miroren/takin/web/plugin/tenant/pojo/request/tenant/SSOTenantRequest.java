/*
 * Request body naming the tenant code and env code to move into; Lombok generates the accessors.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenant;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 租户切换
 */
@Data
public class SSOTenantRequest {

    @ApiModelProperty(value = "target tenant code")
    private String targetTenantCode;

    @ApiModelProperty(value = "target env code")
    private String targetEnvCode;
}
