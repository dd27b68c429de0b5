// Stand-in for the platform's user plugin (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.standin;

import io.miroren.takin.web.plugin.user.entity.old.User;
import io.miroren.takin.web.plugin.user.service.user.TakinUserService;

import org.springframework.stereotype.Service;

/**
 * The stand-in host keeps no permissions, so there is nothing to bring in line.
 */
@Service
public class TakinUserServiceImpl implements TakinUserService {

    @Override
    public void syncAuth(User user) {
    }
}
