/*
 * Persistence contract for engine cluster records: add one, delete or fetch one by engine id, and
 * list the records that match a query request.
 */
package io.miroren.takin.web.plugin.tenant.dao;

import io.miroren.takin.web.plugin.tenant.entity.TenantEngineEntity;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantengine.TenantEngineQueryRequest;

import java.util.List;

/**
 * 测试引擎集群 dao
 *
 */
public interface TenantEngineDAO  {

    void addEngineCluster(TenantEngineEntity tenantEngineEntity);

    boolean deleteByEngineId(String engineId);

    TenantEngineEntity selectByEngineId(String engineId);

    List<TenantEngineEntity> list(TenantEngineQueryRequest request);
}
