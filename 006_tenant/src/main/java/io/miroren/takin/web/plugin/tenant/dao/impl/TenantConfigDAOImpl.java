/*
 * Stores and reads per-tenant, per-environment configuration rows through TenantConfigMapper using
 * MyBatis-Plus query wrappers. The update, delete-by-param, single fetch and list methods all
 * start from one shared wrapper built from the common TenantConfigParam fields. That wrapper
 * always filters out soft-deleted rows and sorts by newest update first, and the search methods
 * then add status, tenant-id and env-code filters. The deletes by id, key or tenant and the
 * existence check build their own wrappers, so they do not add the is_deleted filter. Results are
 * copied into result objects by matching property names.
 */
package io.miroren.takin.web.plugin.tenant.dao.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import io.miroren.takin.web.common.util.CommonUtil;
import io.miroren.takin.web.data.util.MPUtil;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.tenant.dao.TenantConfigDAO;
import io.miroren.takin.web.plugin.tenant.entity.TenantConfigEntity;
import io.miroren.takin.web.plugin.tenant.mapper.mysql.TenantConfigMapper;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigCreateParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigDeleteParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigSearchParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigUpdateParam;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantConfigDetailResult;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantConfigListResult;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TenantConfigDAOImpl implements TenantConfigDAO, MPUtil<TenantConfigEntity> {

    @Autowired
    private TenantConfigMapper tenantConfigMapper;

    /**
     * Copies same-named properties from the create param into a new entity and inserts it; the
     * transaction rolls back on any exception the insert throws.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addTenantConfig(TenantConfigCreateParam param) {
        TenantConfigEntity entity = new TenantConfigEntity();
        BeanUtils.copyProperties(param, entity);
        tenantConfigMapper.insert(entity);
    }

    /**
     * Rows are matched by the shared wrapper, so id, key, tenant id and env code each narrow the
     * match; with none of them set, every row that is not soft-deleted is updated. Only
     * description, value, status and the update time are written.
     */
    @Override
    public void updateTenantConfig(TenantConfigUpdateParam param) {
        QueryWrapper<TenantConfigEntity> queryWrapper = this.getTenantConfigEntityQueryWrapper(param);
        TenantConfigEntity entity = new TenantConfigEntity();
        entity.setDesc(param.getDesc());
        entity.setValue(param.getValue());
        entity.setGmtUpdate(new Date());
        entity.setStatus(param.getStatus());
        tenantConfigMapper.update(entity, queryWrapper);
    }

    /**
     * Deletes by primary key alone, with no is_deleted check.
     */
    @Override
    public void deleteTenantConfig(Long id) {
        tenantConfigMapper.deleteById(id);
    }

    /**
     * Uses the same matching as the update, so a param with no id, key, tenant id or env code
     * deletes every row that is not soft-deleted.
     */
    @Override
    public void deleteTenantConfig(TenantConfigDeleteParam param) {
        QueryWrapper<TenantConfigEntity> queryWrapper = this.getTenantConfigEntityQueryWrapper(param);
        tenantConfigMapper.delete(queryWrapper);
    }

    @Override
    public TenantConfigDetailResult getConfig(TenantConfigSearchParam param) {
        QueryWrapper<TenantConfigEntity> queryWrapper = this.getTenantConfigEntityQueryWrapper(param);
        // Status is applied only when given, so a null status matches rows of any status.
        if (param.getStatus() != null) {
            queryWrapper.eq("status", param.getStatus());
        }
        // selectOne expects at most one row; the gmt_update ordering does not limit the result, so
        // the filters must narrow it to a single row.
        TenantConfigEntity entity = tenantConfigMapper.selectOne(queryWrapper);
        if (entity == null) {
            return null;
        }
        TenantConfigDetailResult result = new TenantConfigDetailResult();
        BeanUtils.copyProperties(entity, result);
        return result;
    }

    @Override
    public List<TenantConfigListResult> getConfigs(TenantConfigSearchParam param) {
        QueryWrapper<TenantConfigEntity> queryWrapper = this.getTenantConfigEntityQueryWrapper(param);
        if (param.getStatus() != null) {
            queryWrapper.eq("status", param.getStatus());
        }
        // Tenant-id and env-code lists add IN filters on top of any single tenant id or env code
        // from the shared wrapper; a null or empty list adds nothing.
        if (CollectionUtils.isNotEmpty(param.getTenantIds())) {
            queryWrapper.in("tenant_id", param.getTenantIds());
        }
        if (CollectionUtils.isNotEmpty(param.getEnvCodes())) {
            queryWrapper.in("env_code", param.getEnvCodes());
        }
        List<TenantConfigEntity> entities = tenantConfigMapper.selectList(queryWrapper);
        // No matching rows yields null rather than an empty list, so callers must null-check the
        // result.
        if (CollectionUtils.isEmpty(entities)) {
            return null;
        }
        return CommonUtil.list2list(entities, TenantConfigListResult.class);
    }

    /**
     * Matches on key alone, so the rows with that key in every tenant and environment are deleted.
     */
    @Override
    public void deleteTenantConfigByKey(String key) {
        QueryWrapper<TenantConfigEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("`key`", key);
        tenantConfigMapper.delete(queryWrapper);
    }

    @Override
    public boolean isExistByKey(String key, Long tenantId, String envCode) {
        QueryWrapper<TenantConfigEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("`key`", key);
        // A null tenant id or blank env code falls back to WebPluginUtils.traceTenantId and
        // traceEnvCode. For example, key "k" with tenantId null and envCode "" counts rows with
        // key "k" under those traced values. Soft-deleted rows are counted too.
        if (tenantId == null) {
            tenantId = WebPluginUtils.traceTenantId();
        }
        if (StringUtils.isBlank(envCode)) {
            envCode = WebPluginUtils.traceEnvCode();
        }
        queryWrapper.eq("tenant_id", tenantId);
        queryWrapper.eq("env_code", envCode);
        return tenantConfigMapper.selectCount(queryWrapper) > 0;
    }

    /**
     * Removes every config row of the tenant, whatever its env code or is_deleted flag.
     */
    @Override
    public void deleteByTenantId(Long tenantId) {
        QueryWrapper<TenantConfigEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("tenant_id", tenantId);
        tenantConfigMapper.delete(queryWrapper);
    }

    /**
     * Builds the base filter from the fields common to all TenantConfigParam subtypes, adding each
     * filter only when its value is present; key is backquoted because KEY is a MySQL reserved
     * word.
     */
    private QueryWrapper<TenantConfigEntity> getTenantConfigEntityQueryWrapper(TenantConfigParam param) {
        QueryWrapper<TenantConfigEntity> queryWrapper = new QueryWrapper<>();
        if (param.getId() != null) {
            queryWrapper.eq("id", param.getId());
        }
        if (StringUtils.isNotBlank(param.getKey())) {
            queryWrapper.eq("`key`", param.getKey());
        }
        if (param.getTenantId() != null) {
            queryWrapper.eq("`tenant_id`", param.getTenantId());
        }
        if (StringUtils.isNotBlank(param.getEnvCode())) {
            queryWrapper.eq("env_code", param.getEnvCode());
        }
        // Always excludes soft-deleted rows, and lists come back with the newest update first.
        queryWrapper.eq("is_deleted", 0);
        queryWrapper.orderByDesc("gmt_update");
        return queryWrapper;
    }

}
