/*
 * Declares lookups and changes for the environments linked to tenants: by tenant id, by env code,
 * in bulk as a map keyed by tenant id, and each tenant's default env. It also covers adding,
 * updating, deleting and setting the default env by env code.
 */
package io.miroren.takin.web.plugin.tenant.service;

import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenant.TenantEnvRequest;

import java.util.List;
import java.util.Map;

public interface TenantEnvRefService {
    List<TenantInfoExt.TenantEnv> getEnv(Long tenantId);

    List<TenantInfoExt.TenantEnv> getEnvByEnvCode(String envCode);

    /**
     * Takes a list of tenant ids, so several tenants are resolved in one call instead of calling
     * getEnv once per id.
     */
    Map<Long, List<TenantInfoExt.TenantEnv>> getEnvMap(List<Long> tenantIds);

    void delete(Long tenantId);

    TenantInfoExt.TenantEnv getDefaultEnvByTenantId(Long tenantId);

    void addEnv(TenantEnvRequest tenantEnvRequest);

    void updateEnv(TenantEnvRequest tenantEnvRequest);

    void deleteEnv(String envCode);

    void defaultEnvSetting(String envCode);
}
