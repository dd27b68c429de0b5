/*
 * Fields copied by matching names from TenantInfoCreateRequest before a tenant insert.
 */
package io.miroren.takin.web.plugin.tenant.pojo.param;

import lombok.Data;

/**
 * 新增租户
 */
@Data
public class TenantInfoCreateParam {

    private String key;

    private String code;

    private String name;

    private String nick;
}
