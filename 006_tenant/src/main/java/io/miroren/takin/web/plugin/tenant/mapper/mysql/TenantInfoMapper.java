/*
 * MyBatis-Plus mapper that exposes only BaseMapper's generic CRUD methods for TenantInfoEntity.
 */
package io.miroren.takin.web.plugin.tenant.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.web.plugin.tenant.entity.TenantInfoEntity;

public interface TenantInfoMapper extends BaseMapper<TenantInfoEntity> {
}
