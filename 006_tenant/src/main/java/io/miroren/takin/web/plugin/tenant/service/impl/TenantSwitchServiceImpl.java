/*
 * Switches the logged-in user's environment or tenant by rewriting that user's session record.
 * Both switch methods take the current user from the request context, load the session stored in
 * Redis under the user's token, and change its tenant or environment fields. They then call
 * resetting, which rebuilds the request context, re-syncs permissions and writes the session back
 * with the login expiry. A user who is not a super admin may switch only to their own tenant.
 */
package io.miroren.takin.web.plugin.tenant.service.impl;

import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.miroren.takin.utils.json.JsonHelper;
import io.miroren.takin.web.common.enums.ContextSourceEnum;
import io.miroren.takin.web.common.exception.TakinWebException;
import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;
import io.miroren.takin.web.ext.util.WebPluginUtils;
import io.miroren.takin.web.plugin.tenant.pojo.request.tenant.SwitchTenantRequest;
import io.miroren.takin.web.plugin.tenant.pojo.response.TenantInfoDetailResponse;
import io.miroren.takin.web.plugin.tenant.service.TenantEnvRefService;
import io.miroren.takin.web.plugin.tenant.service.TenantInfoService;
import io.miroren.takin.web.plugin.tenant.service.TenantSwitchService;
import io.miroren.takin.web.plugin.tenant.util.TenantUtils;
import io.miroren.takin.web.plugin.user.constant.UserExceptionCode;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.entity.old.User;
import io.miroren.takin.web.plugin.user.service.user.TakinUserService;
import io.miroren.takin.web.plugin.user.service.user.UserConfigService;
import io.miroren.takin.web.plugin.user.util.TakinUserUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 用户租户环境切换对应Service实现
 */
@Service
public class TenantSwitchServiceImpl implements TenantSwitchService {

    /**
     * 缓存存活时间（默认两小时）
     */
    @Value("${login.expire.time:7200}")
    private Integer maxWait;

    /**
     * Holds each session's User under its token; the same key is read and then overwritten by both
     * switch methods.
     */
    @Autowired
    private RedisTemplate userRedisTemplate;

    @Autowired
    private TenantInfoService tenantInfoService;

    @Autowired
    private TenantEnvRefService tenantEnvRefService;

    @Inject
    private TakinUserService takinUserService;

    @Inject
    private UserConfigService userConfigService;

    /**
     * 切换环境操作
     * @param request 切换环境请求对象
     */
    @Override
    public void switchEnv(SwitchTenantRequest request) {
        User user = TakinWebRestContext.getUser();

        // 对用户进行校验
        if (user == null) {
            throw new TakinWebException(UserExceptionCode.GET_CURRENT_USER_ERROR, "未获取到登录用户");
        }

        // The token keys the Redis session; the context user supplies only this token, and the
        // change is applied to the Redis copy.
        String xToken = user.getXToken();

        // 从redis中获取当前用户信息
        User redisUser = JsonHelper.json2Bean(String.valueOf(userRedisTemplate.opsForValue().get(xToken)), User.class);

        // 设置环境编码
        redisUser.setEnvCode(request.getTargetEnvCode());

        // 重置信息
        resetting(xToken, redisUser);
    }

    /**
     * 切换租户操作
     * @param request 切换租户请求对象
     */
    @Override
    public TenantInfoExt switchTenant(SwitchTenantRequest request) {

        User user = TakinWebRestContext.getUser();

        // 对用户进行校验
        if (user == null) {
            throw new TakinWebException(UserExceptionCode.GET_CURRENT_USER_ERROR, "未获取到登录用户");
        }
        // 对管理员身份进行校验 管理员可以切换任意租户
        if (!TakinUserUtil.validateSuperAdmin(user) && !request.getTargetTenantCode().equals(user.getTenantCode())) {
            // Reached when a user who is not a super admin asks for a tenant code other than their
            // own; switching to one's own tenant is allowed.
            throw new TakinWebException(UserExceptionCode.TENANT_SWITCH_ERROR, "the tenant cannot be changed if the user not a superAdmin！");
        }

        String xToken = user.getXToken();

        // 从redis中获取当前用户信息
        User redisUser = JsonHelper.json2Bean(String.valueOf(userRedisTemplate.opsForValue().get(xToken)), User.class);

        // 切换租户信息
        TenantInfoDetailResponse detailResponse = tenantInfoService.getTenantInfoByTenantCode(request.getTargetTenantCode());

        // 对租户信息进行校验
        if (detailResponse == null) {
            throw new TakinWebException(UserExceptionCode.TENANT_NO_EXIST, request.getTargetTenantCode() + "租户不存在");
        }
        // Environments of the target tenant, returned to the caller together with the tenant info.
        List<TenantInfoExt.TenantEnv> envs = tenantEnvRefService.getEnv(detailResponse.getId());

        // 设置租户信息
        redisUser.setTenantAppKey(detailResponse.getKey());
        // Tenant key, code and id are all copied from the stored tenant, so the session matches
        // the tenant record.
        redisUser.setTenantCode(detailResponse.getCode());
        redisUser.setTenantId(detailResponse.getId());

        // 获取默认环境
        String defaultEnvRef = userConfigService.getUserDefaultEnv(detailResponse.getId(), user.getId());
        // Uses the user's saved default environment for this tenant, or the platform default code
        // when that value is null or blank.
        String envCode = StringUtils.defaultIfBlank(defaultEnvRef, WebPluginUtils.DEFAULT_ENV_CODE);
        redisUser.setEnvCode(envCode);

        // 重置信息
        resetting(xToken, redisUser);

        return TenantUtils.getTenantInfoExt(detailResponse, envs);
    }


    /**
     * 重置信息
     */
    private void resetting(String xToken, User redisUser) {
        // Clearing first drops the old tenant's context values before the new ones are set, and
        // the source marks this context as set by a tenant switch.
        TakinWebRestContext.clear();
        TakinWebRestContext.setTenantId(redisUser.getTenantId());
        TakinWebRestContext.setEnvCode(redisUser.getEnvCode());
        TakinWebRestContext.setTenantCode(redisUser.getTenantCode());
        TakinWebRestContext.setTenantAppKey(redisUser.getTenantAppKey());
        TakinWebRestContext.setSource(ContextSourceEnum.TENANT_SWITCH.getCode());
        TakinWebRestContext.setUser(redisUser);

        // Permissions are re-synced for the updated user before the session is saved, and that
        // write resets the session expiry to maxWait seconds, 7200 by default.
        takinUserService.syncAuth(redisUser);

        // 覆盖redis缓存
        userRedisTemplate.opsForValue().set(xToken, redisUser, maxWait, TimeUnit.SECONDS);
    }

}
