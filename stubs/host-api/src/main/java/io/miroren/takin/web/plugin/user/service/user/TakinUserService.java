// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.service.user;

import io.miroren.takin.web.plugin.user.entity.old.User;

/**
 * Users' sessions.
 */
public interface TakinUserService {

    /**
     * Brings the user's permissions in line with its (new) tenant and environment.
     */
    void syncAuth(User user);
}
