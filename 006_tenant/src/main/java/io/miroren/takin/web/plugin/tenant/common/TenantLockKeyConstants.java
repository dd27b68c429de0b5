/*
 * Lock key templates for switching a tenant or a tenant environment.
 */
package io.miroren.takin.web.plugin.tenant.common;

import io.miroren.takin.web.common.constant.LockKeyConstants;

public interface TenantLockKeyConstants extends LockKeyConstants {

    /**
     * String.format fills only the outer %s, so the result still ends in a %s to fill later.
     */
    String LOCK_TENANT_SWITCH = String.format("takin-WEB:LOCK:%s", "SWITCH_TENANT:%s");

    String LOCK_TENANT_ENV_SWITCH = String.format("takin-WEB:LOCK:%s", "SWITCH_TENANT_ENV:%s");
}
