/*
 * Declares the tenant operations: create, update and a no-argument delete; single lookups by id,
 * app key or code; search and list queries; an existence check; finding a tenant's admin user; and
 * switching tenant within an HTTP request.
 */
package io.miroren.takin.web.plugin.tenant.service;

import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo.TenantInfoCreateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo.TenantInfoSearchRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo.TenantInfoUpdateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoCreateResponse;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoDetailResponse;
import io.miroren.takin.web.plugin.user.pojo.result.UserDetailResult;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface TenantInfoService {
    TenantInfoCreateResponse insert(TenantInfoCreateRequest request);

    void update(TenantInfoUpdateRequest request);

    TenantInfoDetailResponse getTenantInfoById(Long id);

    void delete();

    List<TenantInfoDetailResponse> getList(TenantInfoSearchRequest request);

    TenantInfoDetailResponse getTenantInfoByTenantAppKey(String tenantAppKey);

    TenantInfoDetailResponse getTenantInfoByTenantCode(String tenantCode);

    /**
     * Returns a boxed Boolean, so a caller that unboxes it has to deal with a possible null.
     */
    Boolean isExistTenant(String appKey, String tenantCode);

    UserDetailResult getTenantAdmin(Long tenantId);

    List<TenantInfoExt> getTenantInfoListByTenantCode(String tenantCode);

    List<TenantInfoExt> getTenantInfoListByExample(String envCode);

    /**
     * The current servlet request is passed along with the target tenant code, and the detail of
     * the chosen tenant is returned.
     */
    TenantInfoDetailResponse switchTenant(String tenantCode, HttpServletRequest request);

    List<TenantInfoExt> getTenantInfoList();

}
