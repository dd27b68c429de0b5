/*
 * A reduced config view; getAllTenantConfig groups these by envCode.
 */
package io.miroren.takin.web.plugin.tenant.pojo.response;

import lombok.Data;

/**
 * 租户配置项
 */
@Data
public class TenantConfigResponse {

    private String envCode;

    private String key;

    private String value;
}
