/*
 * Stores and reads tenant key rows in t_tenant_key through the MyBatis-Plus mapper. Each query
 * starts from the getLambdaQueryWrapper() that MPUtil supplies. An insert passes the entity
 * through unchanged, and the three reads filter by tenant, environment, type or update time.
 */
package io.miroren.takin.web.plugin.tenant.dao.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import io.miroren.takin.web.data.util.MPUtil;
import io.miroren.takin.web.plugin.tenant.dao.TenantKeyDAO;
import io.miroren.takin.web.plugin.tenant.entity.TenantKeyEntity;
import io.miroren.takin.web.plugin.tenant.mapper.mysql.TenantKeyMapper;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantkey.TenantKeySearchRequest;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TenantKeyDAOImpl implements TenantKeyDAO, MPUtil<TenantKeyEntity> {

    @Autowired
    private TenantKeyMapper tenantKeyMapper;

    @Override
    public void addTenantKey(TenantKeyEntity tenantKeyEntity) {
        // The entity is inserted as given, because nothing such as version or timestamps is filled
        // in here.
        tenantKeyMapper.insert(tenantKeyEntity);
    }

    /**
     * 租户在环境下版本最高的秘钥
     */
    @Override
    public TenantKeyEntity queryNewTenantKey(String tenantCode, String envCode) {
        // Sorting by version descending and adding limit 1 leaves at most the highest-version row,
        // so selectOne sees only one row; if no row matches the pair, it returns null.
        LambdaQueryWrapper<TenantKeyEntity> wrapper = getLambdaQueryWrapper()
            .eq(TenantKeyEntity::getTenantCode, tenantCode)
            .eq(TenantKeyEntity::getEnvCode, envCode)
            .orderByDesc(TenantKeyEntity::getVersion)
            .last("limit 1");
        return tenantKeyMapper.selectOne(wrapper);
    }

    @Override
    public List<TenantKeyEntity> queryList(TenantKeySearchRequest param) {
        // Each eq is added only when its condition holds, so a null tenantId or a blank envCode or
        // type adds no filter for that field.
        LambdaQueryWrapper<TenantKeyEntity> wrapper = getLambdaQueryWrapper()
            .eq(param.getTenantId() != null, TenantKeyEntity::getTenantId, param.getTenantId())
            .eq(StringUtils.isNotBlank(param.getEnvCode()), TenantKeyEntity::getEnvCode, param.getEnvCode())
            .eq(StringUtils.isNotBlank(param.getType()), TenantKeyEntity::getType, param.getType());
        return tenantKeyMapper.selectList(wrapper);
    }

    /**
     * 在给定时间之后变更过的秘钥，版本最高的在前
     */
    @Override
    public List<TenantKeyEntity> queryListForJob(Date date) {
        // ge makes the bound inclusive, so a key updated exactly at date is included.
        return tenantKeyMapper.selectList(getLambdaQueryWrapper().ge(TenantKeyEntity::getGmtUpdate, date)
            .orderByDesc(TenantKeyEntity::getVersion));
    }
}
