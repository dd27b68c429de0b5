/*
 * Manages tenant key/value configs over TenantConfigDAO. Requests are turned into DAO params by
 * property copy, and tenant and environment come from WebPluginUtils where a method needs them. An
 * add passes a duplicate-key check before the insert, and a batch add reuses the single add. Reads
 * funnel into getConfig or getConfigs, which build a search param with toParam and map DAO results
 * to responses. getAllTenantConfig walks every tenant that TenantInfoService lists and gathers its
 * enabled configs per environment.
 */
package io.miroren.takin.web.plugin.tenant.service.impl;

import io.miroren.takin.web.common.exception.TakinWebException;
import io.miroren.takin.web.common.util.CommonUtil;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.tenant.common.enums.ConfigStatusEnum;
import io.miroren.takin.web.plugin.tenant.common.enums.TakinWebTenantExceptionEnum;
import io.miroren.takin.web.plugin.tenant.dao.TenantConfigDAO;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigCreateParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigSearchParam;
import io.miroren.takin.web.plugin.tenant.pojo.param.TenantConfigUpdateParam;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigCreateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigEnableRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigSearchRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigUpdateRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantConfigDetailResponse;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantConfigResponse;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoConfigResponse;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantConfigDetailResult;
import io.miroren.takin.web.plugin.tenant.service.TenantConfigService;
import io.miroren.takin.web.plugin.tenant.service.TenantInfoService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 租户配置服务; 未指定租户和环境时为当前请求的租户和环境
 */
@Service
public class TenantConfigServiceImpl implements TenantConfigService {

    @Autowired
    private TenantConfigDAO tenantConfigDAO;

    /**
     * Only getAllTenantConfig uses this service, to list the tenants.
     */
    @Autowired
    private TenantInfoService tenantInfoService;

    /**
     * 同一租户同一环境下 key 不能重复
     */
    @Override
    public void addTenantConfig(TenantConfigCreateRequest request) {
        TenantConfigCreateParam param = new TenantConfigCreateParam();
        // Copies the fields with matching names from the request; the defaults below fill only the
        // fields that are still null after the copy.
        BeanUtils.copyProperties(request, param);
        if (param.getTenantId() == null) {
            param.setTenantId(WebPluginUtils.traceTenantId());
        }
        // Only null is replaced, so an empty envCode is kept and stored as given.
        if (param.getEnvCode() == null) {
            param.setEnvCode(WebPluginUtils.traceEnvCode());
        }
        // A new config is enabled unless the request set a status.
        if (param.getStatus() == null) {
            param.setStatus(ConfigStatusEnum.ENABLE.getStatus());
        }
        // The check runs after the defaults, so it compares against the tenant and environment the
        // row will be stored under. A clash throws TENANT_CONFIG_ADD_ERROR naming the key, and
        // nothing is inserted.
        if (tenantConfigDAO.isExistByKey(param.getKey(), param.getTenantId(), param.getEnvCode())) {
            throw new TakinWebException(TakinWebTenantExceptionEnum.TENANT_CONFIG_ADD_ERROR,
                String.format("配置[%s]已存在", param.getKey()));
        }
        tenantConfigDAO.addTenantConfig(param);
    }

    @Override
    public void batchAddTenantConfig(List<TenantConfigCreateRequest> requests) {
        // Each request goes through addTenantConfig in list order. An existing key throws and
        // stops the loop, so later requests are not added. An empty list does nothing, and a null
        // list throws NullPointerException.
        requests.forEach(this::addTenantConfig);
    }

    @Override
    public void updateTenantConfig(TenantConfigUpdateRequest request) {
        TenantConfigUpdateParam param = new TenantConfigUpdateParam();
        // Fields are copied as sent; unlike addTenantConfig, no traced tenant, environment or
        // status default is applied.
        BeanUtils.copyProperties(request, param);
        tenantConfigDAO.updateTenantConfig(param);
    }

    @Override
    public void enableTenantConfig(TenantConfigEnableRequest request) {
        TenantConfigUpdateParam param = new TenantConfigUpdateParam();
        // Only id and status are set, so the DAO receives null key, value and desc.
        param.setId(request.getId());
        param.setStatus(request.getStatus());
        tenantConfigDAO.updateTenantConfig(param);
    }

    @Override
    public void deleteTenantConfig(Long id) {
        tenantConfigDAO.deleteTenantConfig(id);
    }

    @Override
    public TenantConfigDetailResponse getConfig(TenantConfigSearchRequest request) {
        TenantConfigDetailResult result = tenantConfigDAO.getConfig(toParam(request));
        // If no config matches, the result is null rather than an empty response.
        if (result == null) {
            return null;
        }
        TenantConfigDetailResponse response = new TenantConfigDetailResponse();
        BeanUtils.copyProperties(result, response);
        return response;
    }

    @Override
    public List<TenantConfigDetailResponse> getConfigs(TenantConfigSearchRequest request) {
        // toParam copies the conditions from the request, and CommonUtil.list2list converts the
        // results element by element.
        return CommonUtil.list2list(tenantConfigDAO.getConfigs(toParam(request)), TenantConfigDetailResponse.class);
    }

    /**
     * 多个租户的配置
     */
    @Override
    public List<TenantConfigDetailResponse> getConfigs(List<Long> tenantIds) {
        // Only tenantIds is set, so no environment or status filter is applied here.
        TenantConfigSearchRequest request = new TenantConfigSearchRequest();
        request.setTenantIds(tenantIds);
        return getConfigs(request);
    }

    @Override
    public TenantConfigDetailResponse getConfigByKey(String key) {
        TenantConfigSearchRequest request = new TenantConfigSearchRequest();
        request.setKey(key);
        // The lookup is scoped to the traced tenant and environment, and it returns null when the
        // key is absent there.
        request.setTenantId(WebPluginUtils.traceTenantId());
        request.setEnvCode(WebPluginUtils.traceEnvCode());
        return getConfig(request);
    }

    @Override
    public void deleteTenantConfigByKey(String key) {
        // Only the key is passed on; no tenant or environment is added here.
        tenantConfigDAO.deleteTenantConfigByKey(key);
    }

    @Override
    public void deleteByTenantId(Long tenantId) {
        tenantConfigDAO.deleteByTenantId(tenantId);
    }

    /**
     * 当前租户当前环境下启用的配置
     */
    @Override
    public List<TenantConfigResponse> getTenantConfig() {
        TenantConfigSearchRequest request = new TenantConfigSearchRequest();
        request.setTenantId(WebPluginUtils.traceTenantId());
        request.setEnvCode(WebPluginUtils.traceEnvCode());
        request.setStatus(ConfigStatusEnum.ENABLE.getStatus());
        // Each detail is narrowed to envCode, key and value.
        return CommonUtil.list2list(getConfigs(request), TenantConfigResponse.class);
    }

    /**
     * 每个租户启用的配置, 按环境分组
     */
    @Override
    public List<TenantInfoConfigResponse> getAllTenantConfig() {
        // Runs one getConfigs query per tenant from getTenantInfoList. No environment filter is
        // set, so configs from every environment of the tenant come back before grouping.
        return tenantInfoService.getTenantInfoList().stream().map(tenant -> {
            TenantConfigSearchRequest request = new TenantConfigSearchRequest();
            request.setTenantId(tenant.getTenantId());
            request.setStatus(ConfigStatusEnum.ENABLE.getStatus());
            TenantInfoConfigResponse response = new TenantInfoConfigResponse();
            response.setTenantId(tenant.getTenantId());
            response.setTenantAppKey(tenant.getTenantAppKey());
            response.setTenantCode(tenant.getTenantCode());
            // groupingBy keys the lists by envCode. For example, configs (test,a), (test,b) and
            // (prod,c) give {test=[a,b], prod=[c]}. A tenant with no enabled configs gets an empty
            // map, and a null envCode makes groupingBy throw NullPointerException.
            response.setConfigs(CommonUtil.list2list(getConfigs(request), TenantConfigResponse.class).stream()
                .collect(Collectors.groupingBy(TenantConfigResponse::getEnvCode)));
            return response;
        }).collect(Collectors.toList());
    }

    /**
     * Copies every property with a matching name from the request into a new search param.
     */
    private static TenantConfigSearchParam toParam(TenantConfigSearchRequest request) {
        TenantConfigSearchParam param = new TenantConfigSearchParam();
        BeanUtils.copyProperties(request, param);
        return param;
    }
}
