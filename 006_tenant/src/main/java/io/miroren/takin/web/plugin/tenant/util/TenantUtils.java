/*
 * Builds the TenantInfoExt view of a tenant from its detail response and a list of environments.
 */
package io.miroren.takin.web.plugin.tenant.util;

import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoDetailResponse;

import java.util.List;

/**
 * 租户转换
 */
public class TenantUtils {

    /**
     * Private, so this static helper class is never instantiated.
     */
    private TenantUtils() {
    }

    /**
     * Renames fields: id becomes tenantId, key becomes tenantAppKey and code becomes tenantCode.
     * status is not copied, and envs is set to the list passed in.
     */
    public static TenantInfoExt getTenantInfoExt(TenantInfoDetailResponse tenant, List<TenantInfoExt.TenantEnv> envs) {
        TenantInfoExt ext = new TenantInfoExt();
        ext.setTenantId(tenant.getId());
        ext.setTenantAppKey(tenant.getKey());
        ext.setTenantCode(tenant.getCode());
        ext.setTenantName(tenant.getName());
        ext.setTenantNick(tenant.getNick());
        ext.setEnvs(envs);
        return ext;
    }
}
