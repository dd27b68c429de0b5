/*
 * Declares switching the environment, which returns nothing, and switching the tenant, which
 * returns the chosen tenant's info.
 */
package io.miroren.takin.web.plugin.tenant.service;

import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenant.SwitchTenantRequest;

public interface TenantSwitchService {
    /**
     * 切换环境
     */
    void switchEnv(SwitchTenantRequest request);

    /**
     * 切换租户
     */
    TenantInfoExt switchTenant(SwitchTenantRequest request);
}
