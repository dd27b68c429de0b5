/*
 * Tenant view copied by name from TenantInfoDetailResult, which TenantUtils maps into
 * TenantInfoExt.
 */
package io.miroren.takin.web.plugin.tenant.pojo.response;

import lombok.Data;

/**
 * 租户
 */
@Data
public class TenantInfoDetailResponse {

    private Long id;

    private String key;

    private String code;

    private String name;

    private String nick;

    private Integer status;
}
