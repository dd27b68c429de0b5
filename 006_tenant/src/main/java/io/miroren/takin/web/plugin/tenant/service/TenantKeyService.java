/*
 * Declares tenant key operations: syncing a key from a request, searching stored keys, getting the
 * newest key, and syncing the platform key.
 */
package io.miroren.takin.web.plugin.tenant.service;

import io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey.TenantKeyRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey.TenantKeySearchRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantKeyResponse;

import java.util.List;

public interface TenantKeyService {

    /**
     * 下载Key Profile
     */
    void syncTenantKey(TenantKeyRequest request);

    /**
     * 查询所有租户Key
     */
    List<TenantKeyResponse> queryTenantKeyList(TenantKeySearchRequest request);

    /**
     * Takes no arguments and returns a single key response.
     */
    TenantKeyResponse newestTenantKey();

    /**
     * 下载平台秘钥
     */
    void syncKeyPlatform();

}
