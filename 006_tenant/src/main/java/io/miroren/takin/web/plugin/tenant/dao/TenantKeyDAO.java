/*
 * Persistence contract for tenant key records: add one, fetch one by tenant code and environment
 * code, and list them by search request or by date.
 */
package io.miroren.takin.web.plugin.tenant.dao;

import io.miroren.takin.web.plugin.tenant.entity.TenantKeyEntity;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey.TenantKeySearchRequest;

import java.util.Date;
import java.util.List;

public interface TenantKeyDAO {

    void addTenantKey(TenantKeyEntity tenantKeyEntity);

    TenantKeyEntity queryNewTenantKey(String tenantCode, String envCode);

    List<TenantKeyEntity> queryList(TenantKeySearchRequest param);

    List<TenantKeyEntity> queryListForJob(Date date);
}
