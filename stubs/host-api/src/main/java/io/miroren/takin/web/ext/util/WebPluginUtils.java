// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.ext.util;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.miroren.takin.web.ext.entity.UserExt;
import io.miroren.takin.web.ext.entity.tenant.TenantCommonExt;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.entity.old.User;

import org.springframework.beans.BeanUtils;

/**
 * The request's trace context (tenant, environment, user) for plugins.
 */
public class WebPluginUtils {

    public static final String DEFAULT_ENV_CODE = "test";

    public static Long traceTenantId() {
        return TakinWebRestContext.getTenantId();
    }

    public static String traceTenantCode() {
        return TakinWebRestContext.getTenantCode();
    }

    public static String traceTenantAppKey() {
        return TakinWebRestContext.getTenantAppKey();
    }

    public static String traceEnvCode() {
        return TakinWebRestContext.getEnvCode();
    }

    public static UserExt traceUser() {
        User user = TakinWebRestContext.getUser();
        if (user == null) {
            return null;
        }
        UserExt userExt = new UserExt();
        userExt.setId(user.getId());
        userExt.setName(user.getName());
        return userExt;
    }

    /**
     * Fills the tenant, environment and user of the trace context into a cloud call's context.
     */
    public static void fillCloudUserData(ContextExt context) {
        context.setTenantId(traceTenantId());
        context.setEnvCode(traceEnvCode());
        UserExt user = traceUser();
        context.setUserId(user == null ? null : user.getId());
    }

    /**
     * Copies the tenant fields a request carries (tenantId, envCode...) into the tenant context.
     */
    public static void transferTenantParam(Object source, TenantCommonExt ext) {
        BeanUtils.copyProperties(source, ext);
    }

    public static void setTraceTenantContext(TenantCommonExt ext) {
        TakinWebRestContext.setTenantId(ext.getTenantId());
        TakinWebRestContext.setTenantCode(ext.getTenantCode());
        TakinWebRestContext.setTenantAppKey(ext.getTenantAppKey());
        TakinWebRestContext.setEnvCode(ext.getEnvCode());
        TakinWebRestContext.setSource(ext.getSource());
    }
}
