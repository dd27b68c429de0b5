package io.miroren.takin.web.plugin.tenant.dao;

import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigCreateParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigDeleteParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigSearchParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigUpdateParam;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantConfigDetailResult;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantConfigListResult;

import java.util.List;

/**
 * 租户config
 *
 */
public interface TenantConfigDAO {

    /**
     * 添加租户配置
     *
     * @param param 租户配置
     */
    void addTenantConfig(TenantConfigCreateParam param);

    /**
     * 更新租户配置
     *
     * @param param 租户配置
     */
    void updateTenantConfig(TenantConfigUpdateParam param);

    /**
     * 删除租户配置
     *
     * @param id id
     */
    void deleteTenantConfig(Long id);

    /**
     * 删除租户配置
     *
     * @param param 参数
     */
    void deleteTenantConfig(TenantConfigDeleteParam param);

    /**
     * 获取租户配置
     *
     * @param param 查询参数
     * @return 租户配置
     */
    TenantConfigDetailResult getConfig(TenantConfigSearchParam param);

    /**
     * 获取租户配置列表
     *
     * @param param 查询参数
     * @return 租户配置列表
     */
    List<TenantConfigListResult> getConfigs(TenantConfigSearchParam param);

    /**
     * 删除租户配置
     *
     * @param key 租户配置key
     */
    void deleteTenantConfigByKey(String key);

    /**
     * 判断租户配置是否存在
     *
     * @param key 租户配置key
     * @param tenantId 租户id
     * @param envCode 环境编码
     * @return 是否存在
     */
    boolean isExistByKey(String key, Long tenantId, String envCode);

    /**
     * 通过租户id删除
     * @param tenantId 租户id
     */
    void deleteByTenantId(Long tenantId);
}
