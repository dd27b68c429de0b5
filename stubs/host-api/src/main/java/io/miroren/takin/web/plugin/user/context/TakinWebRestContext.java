// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.context;

import io.miroren.takin.web.plugin.user.entity.old.User;

import lombok.Data;

/**
 * The current request's user and tenant context, per thread. The host fills it from the x-token
 * session and clears it when the request ends.
 */
public class TakinWebRestContext {

    private static final ThreadLocal<Context> CONTEXT = ThreadLocal.withInitial(Context::new);

    @Data
    private static class Context {
        private User user;
        private Long tenantId;
        private String tenantCode;
        private String tenantAppKey;
        private String envCode;
        private Integer source;
        private String liantongSystemCode;
    }

    public static void clear() {
        CONTEXT.remove();
    }

    public static User getUser() {
        return CONTEXT.get().getUser();
    }

    public static void setUser(User user) {
        CONTEXT.get().setUser(user);
    }

    public static Long getTenantId() {
        return CONTEXT.get().getTenantId();
    }

    public static void setTenantId(Long tenantId) {
        CONTEXT.get().setTenantId(tenantId);
    }

    public static String getTenantCode() {
        return CONTEXT.get().getTenantCode();
    }

    public static void setTenantCode(String tenantCode) {
        CONTEXT.get().setTenantCode(tenantCode);
    }

    public static String getTenantAppKey() {
        return CONTEXT.get().getTenantAppKey();
    }

    public static void setTenantAppKey(String tenantAppKey) {
        CONTEXT.get().setTenantAppKey(tenantAppKey);
    }

    public static String getEnvCode() {
        return CONTEXT.get().getEnvCode();
    }

    public static void setEnvCode(String envCode) {
        CONTEXT.get().setEnvCode(envCode);
    }

    public static void setSource(Integer source) {
        CONTEXT.get().setSource(source);
    }

    /**
     * The lowest department of the request's user.
     */
    public static Long getDeptLowest() {
        User user = getUser();
        return user == null ? null : user.getDeptId();
    }

    /**
     * The caller's system code, from the x-system-code header.
     */
    public static String getLiantongSystemCode() {
        return CONTEXT.get().getLiantongSystemCode();
    }

    public static void setLiantongSystemCode(String systemCode) {
        CONTEXT.get().setLiantongSystemCode(systemCode);
    }
}
