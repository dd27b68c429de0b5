package io.miroren.takin.web.plugin.tenant.dao;

import io.miroren.takin.web.plugin.tenant.pojo.param.TenantInfoCreateParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantInfoSearchParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantInfoUpdateParam;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo.TenantInfoCreateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantInfoDetailResult;

import java.util.List;

/**
 * 租户基础信息
 *
 */
public interface TenantInfoDAO {

    /**
     * 添加租户
     *
     * @param param 租户信息
     * @return 租户id
     */
    long insert(TenantInfoCreateParam param);

    /**
     * 更新租户
     *
     * @param param 租户信息
     */
    void update(TenantInfoUpdateParam param);

    /**
     * 根据租户id获取租户信息
     * @param id 租户id
     */
    TenantInfoDetailResult getTenantInfoById(Long id);

    /**
     * 根据租户key获取租户信息
     * @param tenantKey 租户key
     */
    TenantInfoDetailResult getTenantInfoByKey(String tenantKey);

    /**
     * 根据租户code获取租户信息
     * @param tenantCode 租户code
     * @return 租户信息
     */
    TenantInfoDetailResult getTenantInfoByTenantCode(String tenantCode);

    /**
     * 根据租户id删除租户
     * @param id 租户id
     */
    void delete(Long id);

    /**
     * 根据租户code删除租户
     * @param code code
     */
    void deleteByCode(String code);

    /**
     * 根据条件查询租户列表
     *
     * @param param 查询条件
     * @return 租户信息
     */
    List<TenantInfoDetailResult> getList(TenantInfoSearchParam param);

    /**
     * 判断当前租户是否存在
     *
     * @param tenantCode 租户
     * @param key        key
     * @return 是否存在
     */
    Boolean isExistTenant(String tenantCode, String key);

    /**
     * 判断当前租户是否存在
     *
     * @param param 参数
     * @return 是否存在
     */
    Boolean isExistTenant(TenantInfoCreateRequest param);
}
