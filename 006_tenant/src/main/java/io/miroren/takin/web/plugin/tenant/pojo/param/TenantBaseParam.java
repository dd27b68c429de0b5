package io.miroren.takin.web.plugin.tenant.pojo.param;

import lombok.Data;

/**
 * 租户配置 基础 param
 */
@Data
public class TenantBaseParam {

    /**
     * 租户 id
     */
    private Long tenantId;

    /**
     * 环境 code
     */
    private String envCode;
}
