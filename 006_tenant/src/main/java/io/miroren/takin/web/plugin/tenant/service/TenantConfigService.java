/*
 * Declares the operations on tenant config entries: adding one or many, updating, enabling, and
 * deleting by id, key or tenant id. Lookups return one entry, a filtered list, entries for several
 * tenants, or all configs grouped per tenant in TenantInfoConfigResponse.
 */
package io.miroren.takin.web.plugin.tenant.service;

import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigCreateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigEnableRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigSearchRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigUpdateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantConfigDetailResponse;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantConfigResponse;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoConfigResponse;

import java.util.List;

public interface TenantConfigService {
    void addTenantConfig(TenantConfigCreateRequest request);

    /**
     * 批量新增配置
     *
     * @param requests 配置新增入参列表
     */
    void batchAddTenantConfig(List<TenantConfigCreateRequest> requests);

    void updateTenantConfig(TenantConfigUpdateRequest request);

    void enableTenantConfig(TenantConfigEnableRequest request);

    void deleteTenantConfig(Long id);

    TenantConfigDetailResponse getConfig(TenantConfigSearchRequest request);

    /**
     * Both getConfigs overloads take a reference type, so a bare getConfigs(null) will not compile
     * because the call is ambiguous and needs a cast.
     */
    List<TenantConfigDetailResponse> getConfigs(TenantConfigSearchRequest request);

    List<TenantConfigDetailResponse> getConfigs(List<Long> tenantIds);

    TenantConfigDetailResponse getConfigByKey(String key);

    void deleteTenantConfigByKey(String key);

    /**
     * Unlike deleteTenantConfig, which takes one entry's id, this takes a tenant id.
     */
    void deleteByTenantId(Long tenantId);

    List<TenantConfigResponse> getTenantConfig();

    /**
     * Each result carries a tenant's identifiers and its configs as the string-keyed map of lists
     * defined by TenantInfoConfigResponse.
     */
    List<TenantInfoConfigResponse> getAllTenantConfig();

}
