/*
 * MyBatis-Plus mapper for TenantEngineEntity. It overrides delete and selectList only to mark them
 * with InterceptorIgnore, so the tenant-line plugin adds no tenant condition and the wrapper alone
 * selects the rows. The other inherited methods are not marked.
 */
package io.miroren.takin.web.plugin.tenant.mapper.mysql;

import com.baomidou.mybatisplus.annotation.InterceptorIgnore;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.web.plugin.tenant.entity.TenantEngineEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TenantEngineClusterMapper extends BaseMapper<TenantEngineEntity> {

    /**
     * 关闭多租户过滤规则
     */
    @Override
    @InterceptorIgnore(tenantLine = "true")
    int delete(@Param("ew") Wrapper<TenantEngineEntity> ew);

    /**
     * 关闭多租户过滤规则
     */
    @Override
    @InterceptorIgnore(tenantLine = "true")
    List<TenantEngineEntity> selectList(@Param("ew") Wrapper<TenantEngineEntity> ew);
}
