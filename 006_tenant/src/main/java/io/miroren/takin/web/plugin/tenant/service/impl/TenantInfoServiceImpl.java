/*
 * Manages tenants over TenantInfoDAO and links their lifecycle to environments and configs. insert
 * creates the tenant and then its environments; delete removes the tenant, then its environments,
 * then its configs. Lookups turn DAO results into responses with toResponse, which passes null
 * through. The list methods build TenantInfoExt views: they load environments for all listed
 * tenants in one getEnvMap call and can keep only one environment code. switchTenant delegates to
 * TenantSwitchService and then reads the target tenant back.
 */
package io.miroren.takin.web.plugin.tenant.service.impl;

import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.miroren.takin.web.common.exception.TakinWebException;
import io.miroren.takin.web.common.util.CommonUtil;
import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.tenant.common.enums.TakinWebTenantExceptionEnum;
import io.miroren.takin.web.plugin.tenant.dao.TenantEnvRefDAO;
import io.miroren.takin.web.plugin.tenant.dao.TenantInfoDAO;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantInfoCreateParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantInfoSearchParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantInfoUpdateParam;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenant.SwitchTenantRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo.TenantInfoCreateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo.TenantInfoSearchRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantinfo.TenantInfoUpdateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoCreateResponse;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoDetailResponse;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantInfoDetailResult;
import io.miroren.takin.web.plugin.tenant.service.TenantConfigService;
import io.miroren.takin.web.plugin.tenant.service.TenantEnvRefService;
import io.miroren.takin.web.plugin.tenant.service.TenantInfoService;
import io.miroren.takin.web.plugin.tenant.service.TenantSwitchService;
import io.miroren.takin.web.plugin.tenant.util.TenantUtils;
import io.miroren.takin.web.plugin.user.dao.TakinUserDAO;
import io.miroren.takin.web.plugin.user.pojo.result.UserDetailResult;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 租户服务
 */
@Service
public class TenantInfoServiceImpl implements TenantInfoService {

    @Autowired
    private TenantInfoDAO tenantInfoDAO;

    @Autowired
    private TenantEnvRefDAO tenantEnvRefDAO;

    @Autowired
    private TenantEnvRefService tenantEnvRefService;

    @Autowired
    private TenantConfigService tenantConfigService;

    @Autowired
    private TenantSwitchService tenantSwitchService;

    @Inject
    private TakinUserDAO takinUserDAO;

    /**
     * 新增租户及其内置环境; 编码或 key 已存在时拒绝
     */
    @Override
    public TenantInfoCreateResponse insert(TenantInfoCreateRequest request) {
        // The whole request goes to the existence check, so nothing is copied or saved when it
        // reports a match.
        if (tenantInfoDAO.isExistTenant(request)) {
            throw new TakinWebException(TakinWebTenantExceptionEnum.TENANT_ADD_ERROR, "租户已存在");
        }
        TenantInfoCreateParam param = new TenantInfoCreateParam();
        BeanUtils.copyProperties(request, param);
        long id = tenantInfoDAO.insert(param);
        // init needs the id that the insert returns, so it must run after the insert.
        tenantEnvRefDAO.init(id);
        TenantInfoCreateResponse response = new TenantInfoCreateResponse();
        response.setId(id);
        // Key and code are echoed from the request and not read back from the stored row.
        response.setKey(request.getKey());
        response.setCode(request.getCode());
        return response;
    }

    @Override
    public void update(TenantInfoUpdateRequest request) {
        TenantInfoUpdateParam param = new TenantInfoUpdateParam();
        // All properties with matching names are copied, so a null field in the request reaches
        // the DAO as null.
        BeanUtils.copyProperties(request, param);
        tenantInfoDAO.update(param);
    }

    @Override
    public TenantInfoDetailResponse getTenantInfoById(Long id) {
        return toResponse(tenantInfoDAO.getTenantInfoById(id));
    }

    /**
     * 删除当前请求的租户, 及其环境和配置
     */
    @Override
    public void delete() {
        // The tenant comes from WebPluginUtils.traceTenantId(), not from a parameter.
        Long tenantId = WebPluginUtils.traceTenantId();
        // Each removal is a separate call in this order, so an exception in one stops the later
        // steps.
        tenantInfoDAO.delete(tenantId);
        tenantEnvRefService.delete(tenantId);
        tenantConfigService.deleteByTenantId(tenantId);
    }

    @Override
    public List<TenantInfoDetailResponse> getList(TenantInfoSearchRequest request) {
        TenantInfoSearchParam param = new TenantInfoSearchParam();
        BeanUtils.copyProperties(request, param);
        // CommonUtil.list2list converts the rows element by element.
        return CommonUtil.list2list(tenantInfoDAO.getList(param), TenantInfoDetailResponse.class);
    }

    @Override
    public TenantInfoDetailResponse getTenantInfoByTenantAppKey(String tenantAppKey) {
        return toResponse(tenantInfoDAO.getTenantInfoByKey(tenantAppKey));
    }

    @Override
    public TenantInfoDetailResponse getTenantInfoByTenantCode(String tenantCode) {
        return toResponse(tenantInfoDAO.getTenantInfoByTenantCode(tenantCode));
    }

    @Override
    public Boolean isExistTenant(String appKey, String tenantCode) {
        return tenantInfoDAO.isExistTenant(tenantCode, appKey);
    }

    @Override
    public UserDetailResult getTenantAdmin(Long tenantId) {
        return takinUserDAO.selectTenantAdmin(tenantId);
    }

    @Override
    public List<TenantInfoExt> getTenantInfoListByTenantCode(String tenantCode) {
        TenantInfoSearchRequest request = new TenantInfoSearchRequest();
        request.setCode(tenantCode);
        // Passing null as envCode keeps every environment of each matching tenant.
        return getTenantInfoExts(getList(request), null);
    }

    /**
     * 租户及其环境; 环境编码不为空时只列出该环境
     */
    @Override
    public List<TenantInfoExt> getTenantInfoListByExample(String envCode) {
        // An empty search request applies no code or name filter before the environments are
        // attached.
        return getTenantInfoExts(getList(new TenantInfoSearchRequest()), envCode);
    }

    /**
     * 与 TenantSwitchService.switchTenant 是同一件事: 切换后返回目标租户
     */
    @Override
    public TenantInfoDetailResponse switchTenant(String tenantCode, HttpServletRequest request) {
        SwitchTenantRequest switchTenantRequest = new SwitchTenantRequest();
        switchTenantRequest.setTargetTenantCode(tenantCode);
        // The switch runs before the lookup, and the returned tenant is read by code; the result
        // is null if no tenant has that code.
        tenantSwitchService.switchTenant(switchTenantRequest);
        return getTenantInfoByTenantCode(tenantCode);
    }

    @Override
    public List<TenantInfoExt> getTenantInfoList() {
        // A null envCode keeps each tenant's full environment list;
        // TenantConfigServiceImpl.getAllTenantConfig iterates this list.
        return getTenantInfoListByExample(null);
    }

    private List<TenantInfoExt> getTenantInfoExts(List<TenantInfoDetailResponse> tenants, String envCode) {
        // Returns early so that getEnvMap is never called with an empty id list.
        if (tenants.isEmpty()) {
            return Collections.emptyList();
        }
        // One call loads the environments for all listed tenant ids, keyed by tenant id.
        Map<Long, List<TenantInfoExt.TenantEnv>> envMap = tenantEnvRefService.getEnvMap(
            tenants.stream().map(TenantInfoDetailResponse::getId).collect(Collectors.toList()));
        // Tenants missing from the map get an empty list and stay in the result. A blank envCode
        // keeps every environment; otherwise only exact matches stay. For example, tenant 7 with
        // envs test and prod and envCode prod yields tenant 7 with [prod], and a tenant with
        // neither environment keeps an empty list.
        return tenants.stream().map(tenant -> TenantUtils.getTenantInfoExt(tenant,
            envMap.getOrDefault(tenant.getId(), Collections.emptyList()).stream()
                .filter(env -> StringUtils.isBlank(envCode) || envCode.equals(env.getEnvCode()))
                .collect(Collectors.toList()))).collect(Collectors.toList());
    }

    private static TenantInfoDetailResponse toResponse(TenantInfoDetailResult result) {
        // A missing row maps to null, and every lookup method returns that null as it is.
        if (result == null) {
            return null;
        }
        TenantInfoDetailResponse response = new TenantInfoDetailResponse();
        BeanUtils.copyProperties(result, response);
        return response;
    }
}
