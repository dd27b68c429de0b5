/*
 * Declares the engine operations: registering, which returns a String, unregistering by engine id
 * and reporting whether that worked, listing and looking up engines, syncing a public key from a
 * key response, writing a download to a servlet response, and listing tenant engines as response
 * objects.
 */
package io.miroren.takin.web.plugin.tenant.service;

import io.miroren.takin.web.plugin.tenant.entity.TenantEngineEntity;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantengine.TenantEngineQueryRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantengine.TenantEngineRegisterRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantEngineResponse;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantKeyResponse;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface TenantEngineService {
    String register(TenantEngineRegisterRequest request);

    boolean unRegister(String engineId);

    List<TenantEngineEntity> list(TenantEngineQueryRequest request);

    TenantEngineEntity getByEngineId(String engineId);

    void syncEnginePublicKey(TenantKeyResponse keyResponse);

    /**
     * The caller supplies the servlet response, and the method returns nothing, so any content
     * goes out through that response.
     */
    void downloadDrilling(HttpServletResponse httpServletResponse);

    List<TenantEngineResponse> tenantEngines();

}
