/*
 * Tenant filter copied by name from TenantInfoSearchRequest.
 */
package io.miroren.takin.web.plugin.tenant.pojo.param;

import lombok.Data;

/**
 * 租户查询条件
 */
@Data
public class TenantInfoSearchParam {

    private String code;

    private String name;
}
