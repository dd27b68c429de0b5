// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.util;

import io.miroren.takin.web.plugin.user.entity.old.User;

/**
 * User type checks: 0 is a super admin, 1 a tenant admin.
 */
public class TakinUserUtil {

    public static boolean validateSuperAdmin(User user) {
        return user != null && Integer.valueOf(0).equals(user.getUserType());
    }

    public static boolean validateTenantAdmin(User user) {
        return user != null && Integer.valueOf(1).equals(user.getUserType());
    }
}
