package io.miroren.takin.web.plugin.tenant.mapper.mysql;

import com.baomidou.mybatisplus.annotation.InterceptorIgnore;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.web.plugin.tenant.entity.TenantEnvRefEntity;

/**
 * 租户环境关联表自定义操作
 */
public interface TenantEnvRefMapper extends BaseMapper<TenantEnvRefEntity> {

    /**
     * 保存或更新，关闭多租户过滤规则
     *
     * @param tenantEnvRefEntity 实体
     */
    @InterceptorIgnore(tenantLine = "true")
    void saveOrUpdate(TenantEnvRefEntity tenantEnvRefEntity);

    /**
     * 按 id 删除，关闭多租户过滤规则
     *
     * @param id 主键
     */
    @InterceptorIgnore(tenantLine = "true")
    int deleteById(Long id);
}
