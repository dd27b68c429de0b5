/*
 * Manages the rows that link a tenant to its environments through TenantEnvRefMapper. A tenant is
 * seeded with the environment list from TenantEnvEnum, after which its rows can be queried by
 * tenant, tenant list, env code or default flag, and then updated or removed. The query methods
 * filter out soft-deleted rows and copy each entity into a TenantEnvRefListResult by matching
 * property names. The deletes do not check is_deleted.
 */
package io.miroren.takin.web.plugin.tenant.dao.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;
import com.google.common.collect.Lists;

import io.miroren.takin.common.enums.tenant.TenantEnvEnum;
import io.miroren.takin.web.data.util.MPUtil;
import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;
import io.miroren.takin.web.plugin.tenant.dao.TenantEnvRefDAO;
import io.miroren.takin.web.plugin.tenant.entity.TenantEnvRefEntity;
import io.miroren.takin.web.plugin.tenant.mapper.mysql.TenantEnvRefMapper;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantEnvRefListResult;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TenantEnvRefDAOImpl implements TenantEnvRefDAO, MPUtil<TenantEnvRefEntity> {

    @Autowired
    private TenantEnvRefMapper tenantEnvRefMapper;

    /**
     * Inserts one row per environment returned by TenantEnvEnum.getEnvs, copying its code, name,
     * description and default flag; the transaction rolls back on any exception, so a failure part
     * way leaves none of the tenant's rows inserted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void init(Long tenantId) {
        List<TenantInfoExt.TenantEnv> envs = TenantEnvEnum.getEnvs();
        envs.forEach(t -> {
            TenantEnvRefEntity entity = new TenantEnvRefEntity();
            entity.setTenantId(tenantId);
            entity.setEnvCode(t.getEnvCode());
            entity.setEnvName(t.getEnvName());
            entity.setDesc(t.getDesc());
            entity.setIsDefault(t.getIsDefault());
            tenantEnvRefMapper.insert(entity);
        });
    }

    /**
     * Lists every row of one tenant that is not soft-deleted, in any environment.
     */
    @Override
    public List<TenantEnvRefListResult> getEnvRef(Long tenantId) {
        QueryWrapper<TenantEnvRefEntity> queryWrapper = getQueryWrapper();
        queryWrapper.eq("tenant_id", tenantId);
        queryWrapper.eq("is_deleted", 0);
        return getTenantEnvRefListResults(queryWrapper);
    }

    @Override
    public List<TenantEnvRefListResult> getEnvRefByEnvCode(String envCode) {
        QueryWrapper<TenantEnvRefEntity> queryWrapper = getQueryWrapper();
        queryWrapper.eq("env_code", envCode);
        queryWrapper.eq("is_deleted", 0);
        return getTenantEnvRefListResults(queryWrapper);
    }

    /**
     * Matches any tenant in the list; the query is the same as the one in getEnvRefs.
     */
    @Override
    public List<TenantEnvRefListResult> getEnvRef(List<Long> tenantIds) {
        QueryWrapper<TenantEnvRefEntity> queryWrapper = getQueryWrapper();
        queryWrapper.in("tenant_id", tenantIds);
        queryWrapper.eq("is_deleted", 0);
        return getTenantEnvRefListResults(queryWrapper);
    }

    @Override
    public TenantEnvRefListResult getEnvRefOne(Long tenantId, String envCode) {
        // A tenant id with an empty env code returns null at once without querying; otherwise both
        // values are matched exactly.
        if (tenantId != null && StringUtils.isEmpty(envCode)) {
            return null;
        }
        QueryWrapper<TenantEnvRefEntity> queryWrapper = getQueryWrapper();
        queryWrapper.eq("tenant_id", tenantId);
        queryWrapper.eq("env_code", envCode);
        queryWrapper.eq("is_deleted", 0);
        // selectOne expects at most one live row for the tenant and env code pair.
        TenantEnvRefEntity entity = tenantEnvRefMapper.selectOne(queryWrapper);
        if (entity == null) {
            return null;
        }
        TenantEnvRefListResult result = new TenantEnvRefListResult();
        BeanUtils.copyProperties(entity, result);
        return result;
    }

    @Override
    public List<TenantEnvRefListResult> getEnvRefs(List<Long> tenantIds) {
        QueryWrapper<TenantEnvRefEntity> queryWrapper = getQueryWrapper();
        queryWrapper.in("tenant_id", tenantIds);
        queryWrapper.eq("is_deleted", 0);
        return getTenantEnvRefListResults(queryWrapper);
    }

    @Override
    public TenantEnvRefListResult getDefaultEnvByTenantId(Long tenantId) {
        QueryWrapper<TenantEnvRefEntity> queryWrapper = getQueryWrapper();
        queryWrapper.eq("tenant_id", tenantId);
        // The default environment is the row flagged is_default = 1; a tenant needs at most one
        // such live row for selectOne, and having none yields null.
        queryWrapper.eq("is_default", 1);
        queryWrapper.eq("is_deleted", 0);
        TenantEnvRefEntity tenantEnvRefEntity = tenantEnvRefMapper.selectOne(queryWrapper);
        if (tenantEnvRefEntity == null) {
            return null;
        }
        TenantEnvRefListResult result = new TenantEnvRefListResult();
        BeanUtils.copyProperties(tenantEnvRefEntity, result);
        return result;
    }

    /**
     * Removes all of the tenant's env rows, soft-deleted or not.
     */
    @Override
    public void delete(Long tenantId) {
        QueryWrapper<TenantEnvRefEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("tenant_id", tenantId);
        tenantEnvRefMapper.delete(queryWrapper);
    }

    /**
     * Returns an empty list, never null, when nothing matches, so callers can iterate the result
     * directly.
     */
    private List<TenantEnvRefListResult> getTenantEnvRefListResults(QueryWrapper<TenantEnvRefEntity> queryWrapper) {
        List<TenantEnvRefEntity> entities = tenantEnvRefMapper.selectList(queryWrapper);
        if (CollectionUtils.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        return entities.stream().map(entity -> {
            TenantEnvRefListResult result = new TenantEnvRefListResult();
            BeanUtils.copyProperties(entity, result);
            return result;
        }).collect(Collectors.toList());
    }

    /**
     * True when at least one row with that id was deleted.
     */
    @Override
    public boolean deleteById(Long id) {
        return SqlHelper.retBool(tenantEnvRefMapper.deleteById(id));
    }

    @Override
    public void saveOrUpdate(TenantEnvRefEntity tenantEnvRefEntity) {
        tenantEnvRefMapper.saveOrUpdate(tenantEnvRefEntity);
    }

    @Override
    public void updateById(TenantEnvRefEntity tenantEnvRefEntity) {
        tenantEnvRefMapper.updateById(tenantEnvRefEntity);
    }

}
