// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.service.user;

import io.miroren.takin.web.plugin.user.entity.UserConfigEntity;

/**
 * Users' configs.
 */
public interface UserConfigService {

    /**
     * The user's default environment in the tenant, or null.
     */
    String getUserDefaultEnv(Long tenantId, Long userId);

    void add(UserConfigEntity entity);

    /**
     * Sets the value of the key for the user (null: the current user) in the current tenant.
     */
    void updateConfig(String key, String value, Long userId);

    /**
     * Deletes the configs that match the entity's key, value and tenant.
     */
    void deleteConfig(UserConfigEntity entity);
}
