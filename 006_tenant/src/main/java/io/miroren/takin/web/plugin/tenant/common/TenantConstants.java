/*
 * Holds one shared string constant whose value is tenantSecurityCenter.
 */
package io.miroren.takin.web.plugin.tenant.common;

public class TenantConstants {

    public final static String TENANT_SECURITY_CENTER = "tenantSecurityCenter";
}
