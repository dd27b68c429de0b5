/*
 * Manages the environments of a tenant. Read methods load environment rows through the DAO and
 * turn them into TenantInfoExt.TenantEnv views, filling securityCenterDomain from a lookup that
 * getSecurityCenter builds. That lookup is keyed by the tenant id joined to the env code as a
 * string. Write methods take the current user from TakinWebRestContext and check role and
 * existence with Spring Assert, which throws IllegalArgumentException with the given message. They
 * then write through the DAO and delete the cached tenant info in Redis, so later reads rebuild it
 * from the database.
 */
package io.miroren.takin.web.plugin.tenant.service.impl;

import cn.hutool.core.bean.BeanUtil;

import com.google.common.collect.Maps;

import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.miroren.takin.web.biz.service.ActivityService;
import io.miroren.takin.web.biz.service.ApplicationService;
import io.miroren.takin.web.biz.service.scene.SceneService;
import io.miroren.takin.web.common.exception.TakinWebException;
import io.miroren.takin.web.common.util.RedisHelper;
import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.tenant.common.TenantConstants;
import io.miroren.takin.web.plugin.tenant.common.enums.TakinWebTenantExceptionEnum;
import io.miroren.takin.web.plugin.tenant.dao.TenantEnvRefDAO;
import io.miroren.takin.web.plugin.tenant.entity.TenantEnvRefEntity;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenant.TenantEnvRequest;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenantconfig.TenantConfigSearchRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantConfigDetailResponse;
import io.miroren.takin.web.plugin.tenant.pojo.result.TenantEnvRefListResult;
import io.miroren.takin.web.plugin.tenant.service.TenantConfigService;
import io.miroren.takin.web.plugin.tenant.service.TenantEnvRefService;
import io.miroren.takin.web.plugin.user.common.constant.UserConfigKeyEnum;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.entity.UserConfigEntity;
import io.miroren.takin.web.plugin.user.entity.old.User;
import io.miroren.takin.web.plugin.user.service.user.UserConfigService;
import io.miroren.takin.web.plugin.user.util.TakinUserUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class TenantEnvRefServiceImpl implements TenantEnvRefService {

    @Autowired
    private TenantEnvRefDAO tenantEnvRefDAO;
    @Resource
    private TenantConfigService tenantConfigService;
    @Inject
    private UserConfigService userConfigService;
    @Resource
    private ApplicationService applicationService;
    @Resource
    private ActivityService activityService;
    @Resource
    private SceneService sceneService;

    @Override
    public List<TenantInfoExt.TenantEnv> getEnv(Long tenantId) {
        // Security-center values are fetched once for this single tenant, rather than once per
        // row, and are then looked up by key inside the mapping.
        List<TenantEnvRefListResult> results = tenantEnvRefDAO.getEnvRef(tenantId);
        Map<String, String> centerMap = getSecurityCenter(Arrays.asList(tenantId));
        return results.stream().map(result -> {
            TenantInfoExt.TenantEnv env = new TenantInfoExt.TenantEnv();
            env.setId(result.getId());
            env.setEnvCode(result.getEnvCode());
            env.setEnvName(result.getEnvName());
            env.setDesc(result.getDesc());
            env.setIsDefault(result.getIsDefault());
            // The key must be built exactly as in getSecurityCenter, for example tenant 12 and
            // code "test" give "12test". An environment with no config row gets a null domain.
            env.setSecurityCenterDomain(centerMap.get(tenantId + result.getEnvCode()));
            env.setSource(result.getSource());
            return env;
        }).collect(Collectors.toList());
    }

    @Override
    public List<TenantInfoExt.TenantEnv> getEnvByEnvCode(String envCode) {
        // Unlike getEnv, only code, name, desc and the default flag are copied, so id, source and
        // securityCenterDomain keep whatever defaults TenantEnv has.
        List<TenantEnvRefListResult> results = tenantEnvRefDAO.getEnvRefByEnvCode(envCode);
        return results.stream().map(result -> {
            TenantInfoExt.TenantEnv env = new TenantInfoExt.TenantEnv();
            env.setEnvCode(result.getEnvCode());
            env.setEnvName(result.getEnvName());
            env.setDesc(result.getDesc());
            env.setIsDefault(result.getIsDefault());
            return env;
        }).collect(Collectors.toList());
    }

    /**
     * Builds a map from tenantId+envCode to the configured security-center value for the given
     * tenants. The config query is narrowed to the TENANT_SECURITY_CENTER key, the given tenants
     * and every env code those tenants own. If no config matches, the map is empty and callers get
     * null domains.
     */
    private Map<String, String> getSecurityCenter(List<Long> tenantIds) {
        Map<String, String> centerMap = Maps.newHashMap();
        // 租户securityCenter 查询
        TenantConfigSearchRequest request = new TenantConfigSearchRequest();
        request.setTenantIds(tenantIds);
        request.setKey(TenantConstants.TENANT_SECURITY_CENTER);
        // 获取所有环境
        List<TenantEnvRefListResult> envRefs = tenantEnvRefDAO.getEnvRef(tenantIds);
        List<String> envCodes = envRefs.stream().map(env -> env.getEnvCode()).collect(Collectors.toList());
        request.setEnvCodes(envCodes);
        List<TenantConfigDetailResponse> configs = tenantConfigService.getConfigs(request);
        if (CollectionUtils.isNotEmpty(configs)) {
            // If two configs produce the same key, the one seen later overwrites the earlier.
            configs.forEach(config -> centerMap.put(config.getTenantId() + config.getEnvCode(), config.getValue()));
        }
        return centerMap;
    }

    @Override
    public Map<Long, List<TenantInfoExt.TenantEnv>> getEnvMap(List<Long> tenantIds) {
        // 租户securityCenter 查询
        Map<String, String> centerMap = getSecurityCenter(tenantIds);
        List<TenantEnvRefListResult> results = tenantEnvRefDAO.getEnvRefs(tenantIds);
        // Rows are grouped by tenant id. A requested tenant with no environment rows is absent
        // from the map instead of mapping to an empty list. The env id is not set on these views.
        return results.stream().collect(
            Collectors.groupingBy(TenantEnvRefEntity::getTenantId,
                                  Collectors.mapping(result -> {
                                      TenantInfoExt.TenantEnv env = new TenantInfoExt.TenantEnv();
                                      env.setEnvCode(result.getEnvCode());
                                      env.setEnvName(result.getEnvName());
                                      env.setDesc(result.getDesc());
                                      env.setIsDefault(result.getIsDefault());
                                      env.setSecurityCenterDomain(centerMap.get(result.getTenantId() + result.getEnvCode()));
                                      env.setSource(result.getSource());
                                      return env;
                                  }, Collectors.toList())));
    }

    @Override
    public void delete(Long tenantId) {
        tenantEnvRefDAO.delete(tenantId);
    }

    @Override
    public TenantInfoExt.TenantEnv getDefaultEnvByTenantId(Long tenantId) {
        // A tenant without a default environment row is treated as an error rather than returning
        // null.
        TenantEnvRefListResult result = tenantEnvRefDAO.getDefaultEnvByTenantId(tenantId);
        if (result == null) {
            throw new TakinWebException(TakinWebTenantExceptionEnum.TENANT_ENV_QUERY_ERROR, "默认环境获取失败");
        }
        TenantInfoExt.TenantEnv env = new TenantInfoExt.TenantEnv();
        // Spring copies each readable property of the DAO result onto the writable property of
        // TenantEnv that has the same name. Properties with no match stay unset.
        BeanUtils.copyProperties(result, env);
        return env;
    }

    /**
     * 新增租户环境
     * 普通用户不允许新增
     */
    @Override
    public void addEnv(TenantEnvRequest request) {
        User user = TakinWebRestContext.getUser();
        Long tenantId = user.getTenantId();
        // 普通用户不允许新增
        Assert.isTrue(TakinUserUtil.validateTenantAdmin(user) || TakinUserUtil.validateSuperAdmin(user), "普通用户不允许新增环境");
        String envCode = request.getEnvCode();
        // Existence is checked within the caller's own tenant, so a duplicate code is rejected per
        // tenant and not across tenants.
        TenantEnvRefListResult envRef = tenantEnvRefDAO.getEnvRefOne(tenantId, envCode);
        Assert.isTrue(Objects.isNull(envRef), String.format("环境[%s]已存在", envCode));
        TenantEnvRefEntity entity = new TenantEnvRefEntity();
        entity.setTenantId(tenantId);
        entity.setEnvCode(envCode);
        entity.setEnvName(request.getEnvName());
        entity.setDesc(request.getEnvDesc());
        // Every environment created through this method is stored with source 1.
        entity.setSource(1);
        Date date = new Date();
        entity.setGmtCreate(date);
        entity.setGmtUpdate(date);
        tenantEnvRefDAO.saveOrUpdate(entity);
        // The cache is cleared after the write so the next tenant-info read includes the new
        // environment.
        clearTenantInfoCache();
    }

    /**
     * 普通用户不允许编辑
     */
    @Override
    public void updateEnv(TenantEnvRequest request) {
        User user = TakinWebRestContext.getUser();
        Assert.isTrue(TakinUserUtil.validateTenantAdmin(user) || TakinUserUtil.validateSuperAdmin(user), "普通用户不允许编辑环境");
        String envCode = request.getEnvCode();
        // The lookup is scoped to the caller's tenant, so only environments of that tenant can be
        // edited.
        TenantEnvRefListResult envRef = tenantEnvRefDAO.getEnvRefOne(user.getTenantId(), envCode);
        Assert.isTrue(Objects.nonNull(envRef), String.format("环境[%s]不存在", envCode));
        // The row itself decides through canEdit whether it may change. That check runs after the
        // existence check because envRef would otherwise be null.
        Assert.isTrue(envRef.canEdit(), String.format("环境[%s]不允许编辑", envCode));
        // The stored row is copied and only the name and description are replaced, so the env
        // code, tenant, source and default flag stay as stored.
        TenantEnvRefEntity entity = BeanUtil.copyProperties(envRef, TenantEnvRefEntity.class);
        entity.setEnvName(request.getEnvName());
        entity.setDesc(request.getEnvDesc());
        tenantEnvRefDAO.updateById(entity);
        clearTenantInfoCache();
    }

    /**
     * 1.普通用户不允许删除
     * 2.环境须允许删除
     * 3.删除后清除以该环境为默认环境的用户配置
     * 4.该环境下不能存在应用、业务活动、场景等数据
     */
    @Override
    public void deleteEnv(String envCode) {
        // The environment the current request runs in cannot be deleted. This check runs before
        // the role check.
        Assert.isTrue(!WebPluginUtils.traceEnvCode().equals(envCode), "请先切换为其他环境，再删除");
        User user = TakinWebRestContext.getUser();
        Long tenantId = user.getTenantId();
        // 1.普通用户不允许删除
        Assert.isTrue(TakinUserUtil.validateTenantAdmin(user) || TakinUserUtil.validateSuperAdmin(user), "普通用户不允许删除环境");
        TenantEnvRefListResult envRef = tenantEnvRefDAO.getEnvRefOne(tenantId, envCode);
        Assert.isTrue(Objects.nonNull(envRef), String.format("环境[%s]不存在", envCode));
        // 2.校验环境是否允许删除
        Assert.isTrue(envRef.canDeleted(), String.format("环境[%s]不允许删除", envCode));
        // 4.该环境下不能存在应用、业务活动、场景等数据
        boolean existsBusinessData = applicationService.existsApplication(tenantId, envCode)
            || activityService.existsActivity(tenantId, envCode)
            || sceneService.existsScene(tenantId, envCode);
        Assert.isTrue(!existsBusinessData, "该环境下存在业务数据，不允许删除");
        // 3.删除成功后，删除该租户下以该环境为默认环境的用户配置
        boolean deleted = tenantEnvRefDAO.deleteById(envRef.getId());
        if (deleted) {
            // The entity serves as match criteria of key, env code and tenant without a user id,
            // so the default-env setting of every user in the tenant who chose this code is
            // targeted.
            UserConfigEntity entity = new UserConfigEntity();
            entity.setKey(UserConfigKeyEnum.USER_DEFAULT_ENV.getKey());
            entity.setValue(envCode);
            entity.setTenantId(tenantId);
            userConfigService.deleteConfig(entity);
        }
        // The cache is cleared even when deleteById reports nothing deleted.
        clearTenantInfoCache();
    }

    /**
     * 设置当前用户的默认环境
     */
    @Override
    public void defaultEnvSetting(String envCode) {
        // 默认环境设置
        User user = TakinWebRestContext.getUser();
        Long userId = user.getId();
        Long tenantId = user.getTenantId();
        // Any user may set a default, but only to an environment that exists in their own tenant.
        TenantEnvRefListResult envRef = tenantEnvRefDAO.getEnvRefOne(tenantId, envCode);
        Assert.isTrue(Objects.nonNull(envRef), String.format("环境[%s]不存在", envCode));

        String defaultEnv = userConfigService.getUserDefaultEnv(tenantId, userId);
        // Choosing the current default again is a no-op.
        if (!Objects.equals(defaultEnv, envCode)) {
            // A blank value means no default has been stored yet, so a new config row is inserted.
            // Otherwise the existing row is updated.
            if (StringUtils.isBlank(defaultEnv)) {
                Date date = new Date();
                UserConfigEntity userConfig = new UserConfigEntity();
                userConfig.setUserId(userId);
                userConfig.setKey(UserConfigKeyEnum.USER_DEFAULT_ENV.getKey());
                userConfig.setValue(envCode);
                userConfig.setDesc(UserConfigKeyEnum.USER_DEFAULT_ENV.getDesc());
                userConfig.setGmtCreate(date);
                // A second Date is created here, so gmtUpdate can be slightly later than
                // gmtCreate.
                userConfig.setGmtUpdate(new Date());
                userConfig.setTenantId(tenantId);
                userConfigService.add(userConfig);
            } else {
                // Only the key and the new env code are passed, with null as the third argument.
                // User and tenant are not passed here, unlike the insert branch.
                userConfigService.updateConfig(UserConfigKeyEnum.USER_DEFAULT_ENV.getKey(), envCode, null);
            }
        }
    }

    /**
     * Tenant info is cached under three keys, one each for the traced tenant's id, code and app
     * key, so all three are deleted. For example, tenant id 7 gives "TAKIN:TENANT:INFO:7". The
     * tenant comes from the trace context, not from the user object the callers read.
     */
    private void clearTenantInfoCache() {
        // 删除缓存的租户信息
        RedisHelper.delete(String.format("TAKIN:TENANT:INFO:%s", WebPluginUtils.traceTenantId()));
        RedisHelper.delete(String.format("TAKIN:TENANT:INFO:%s", WebPluginUtils.traceTenantCode()));
        RedisHelper.delete(String.format("TAKIN:TENANT:INFO:%s", WebPluginUtils.traceTenantAppKey()));
    }

}
