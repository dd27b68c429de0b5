package io.miroren.takin.web.plugin.tenant.dao;

import io.miroren.takin.web.plugin.tenant.entity.TenantEnvRefEntity;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantEnvRefListResult;

import java.util.List;

/**
 * 租户环境关系表
 *
 */
public interface TenantEnvRefDAO {

    /**
     * 初始化租户环境
     *
     * @param tenantId 租户id
     */
    void init(Long tenantId);

    /**
     * 查询租户关联的环境
     *
     * @param tenantId 租户id
     * @return 租户环境
     */
    List<TenantEnvRefListResult> getEnvRef(Long tenantId);

    /**
     * 查询租户关联的环境
     *
     * @param envCode 环境编码
     * @return 租户环境
     */
    List<TenantEnvRefListResult> getEnvRefByEnvCode(String envCode);

    /**
     * 查询租户关联的环境
     *
     * @param tenantIds 租户id列表
     * @return 租户环境
     */
    List<TenantEnvRefListResult> getEnvRef(List<Long> tenantIds);

    /**
     * 查询租户关联的环境
     *
     * @param tenantId 租户id
     * @param envCode 环境编码
     * @return 租户环境
     */
    TenantEnvRefListResult getEnvRefOne(Long tenantId, String envCode);

    /**
     * 查询租户关联的环境
     *
     * @param tenantIds 租户id列表
     * @return 租户环境
     */
    List<TenantEnvRefListResult> getEnvRefs(List<Long> tenantIds);

    /**
     * 删除租户关联的环境
     *
     * @param tenantId 租户id
     */
    void delete(Long tenantId);

    /**
     * 根据租户id获取默认环境
     *
     * @param tenantId 租户id
     * @return 默认环境
     */
    TenantEnvRefListResult getDefaultEnvByTenantId(Long tenantId);

    /**
     * 根据主键删除租户关联的环境
     *
     * @param id 主键id
     * @return 结果
     */
    boolean deleteById(Long id);

    /**
     * 更新或添加租户环境
     * @param tenantEnvRefEntity 租户环境
     */
    void saveOrUpdate(TenantEnvRefEntity tenantEnvRefEntity);

    /**
     * 更新租户环境
     * @param tenantEnvRefEntity 租户环境
     */
    void updateById(TenantEnvRefEntity tenantEnvRefEntity);
}
