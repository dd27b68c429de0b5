/*
 * Query parameters for tenant engine lookups by tenant and environment; Lombok supplies the
 * accessors, equality and toString.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantengine;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class TenantEngineQueryRequest {

    @ApiModelProperty(name = "tenantId", value = "租户Id")
    private Long tenantId;

    @ApiModelProperty(name = "envCode", value = "环境")
    private String envCode;

    /**
     * Primitive boolean, so it is false when never set.
     */
    @ApiModelProperty(name = "containsCommon", value = "包含公网")
    private boolean containsCommon;
}
