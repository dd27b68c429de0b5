/*
 * Data access for tenant records through a MyBatis-Plus mapper. Writes copy the matching
 * properties of a parameter object onto a new entity. Single lookups go through getOne, which adds
 * a not-deleted filter and copies the row into a detail result. Query wrappers come from
 * getQueryWrapper of the MPUtil mixin.
 */
package io.miroren.takin.web.plugin.tenant.dao.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import io.miroren.takin.web.common.util.CommonUtil;
import io.miroren.takin.web.data.util.MPUtil;
import io.miroren.takin.web.plugin.tenant.dao.TenantInfoDAO;
import io.miroren.takin.web.plugin.tenant.entity.TenantInfoEntity;
import io.miroren.takin.web.plugin.tenant.mapper.mysql.TenantInfoMapper;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantInfoCreateParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantInfoSearchParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantInfoUpdateParam;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo.TenantInfoCreateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantInfoDetailResult;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TenantInfoDAOImpl implements TenantInfoDAO, MPUtil<TenantInfoEntity> {

    @Autowired
    private TenantInfoMapper tenantInfoMapper;

    @Override
    public long insert(TenantInfoCreateParam param) {
        TenantInfoEntity entity = new TenantInfoEntity();
        BeanUtils.copyProperties(param, entity);
        tenantInfoMapper.insert(entity);
        // Reads the id after insert, so it relies on the mapper writing the generated key back
        // into the entity.
        return entity.getId();
    }

    @Override
    public void update(TenantInfoUpdateParam param) {
        TenantInfoEntity entity = new TenantInfoEntity();
        BeanUtils.copyProperties(param, entity);
        // updateById matches on the id copied from the param, so the param must carry it.
        tenantInfoMapper.updateById(entity);
    }

    @Override
    public TenantInfoDetailResult getTenantInfoById(Long id) {
        return getOne(getQueryWrapper().eq("id", id));
    }

    @Override
    public TenantInfoDetailResult getTenantInfoByKey(String tenantKey) {
        // key is backquoted because it is a reserved word in MySQL.
        return getOne(getQueryWrapper().eq("`key`", tenantKey));
    }

    @Override
    public TenantInfoDetailResult getTenantInfoByTenantCode(String tenantCode) {
        return getOne(getQueryWrapper().eq("code", tenantCode));
    }

    @Override
    public void delete(Long id) {
        tenantInfoMapper.deleteById(id);
    }

    @Override
    public void deleteByCode(String code) {
        // Unlike the lookups, this adds no is_deleted condition, so the filter is the code alone.
        tenantInfoMapper.delete(getQueryWrapper().eq("code", code));
    }

    /**
     * 编码精确匹配, 名称模糊匹配; 未删除的租户按 id 排序
     */
    @Override
    public List<TenantInfoDetailResult> getList(TenantInfoSearchParam param) {
        QueryWrapper<TenantInfoEntity> queryWrapper = getQueryWrapper();
        // The boolean first argument adds a condition only when the value is not blank, so a null
        // or whitespace code or name is left out. For example, a blank code and name ab give name
        // LIKE %ab% AND is_deleted = 0.
        queryWrapper.eq(StringUtils.isNotBlank(param.getCode()), "code", param.getCode());
        queryWrapper.like(StringUtils.isNotBlank(param.getName()), "name", param.getName());
        queryWrapper.eq("is_deleted", 0).orderByAsc("id");
        return CommonUtil.list2list(tenantInfoMapper.selectList(queryWrapper), TenantInfoDetailResult.class);
    }

    /**
     * 编码或 key 已被使用即为存在
     */
    @Override
    public Boolean isExistTenant(String tenantCode, String key) {
        QueryWrapper<TenantInfoEntity> queryWrapper = getQueryWrapper();
        // or() joins the two conditions into code = ? OR key = ?; rows marked deleted are counted
        // too.
        queryWrapper.eq("code", tenantCode).or().eq("`key`", key);
        return tenantInfoMapper.selectCount(queryWrapper) > 0;
    }

    @Override
    public Boolean isExistTenant(TenantInfoCreateRequest param) {
        return isExistTenant(param.getCode(), param.getKey());
    }

    private TenantInfoDetailResult getOne(QueryWrapper<TenantInfoEntity> queryWrapper) {
        // Appends is_deleted = 0 to the caller's conditions. MyBatis raises an error if more than
        // one row matches, and no row yields null.
        TenantInfoEntity entity = tenantInfoMapper.selectOne(queryWrapper.eq("is_deleted", 0));
        if (entity == null) {
            return null;
        }
        TenantInfoDetailResult result = new TenantInfoDetailResult();
        BeanUtils.copyProperties(entity, result);
        return result;
    }
}
