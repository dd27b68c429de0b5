/*
 * Holds the filter values for a tenant config search; Lombok generates the getters, setters,
 * equals, hashCode and toString.
 */
package io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode
@Data
public class TenantConfigSearchRequest {
    @ApiModelProperty("key")
    private String key;
    @ApiModelProperty("status")
    private Integer status;
    private Long tenantId;
    private String envCode;

    /**
     * List counterparts of the single tenantId and envCode fields.
     */
    private List<Long> tenantIds;

    private List<String> envCodes;
}
