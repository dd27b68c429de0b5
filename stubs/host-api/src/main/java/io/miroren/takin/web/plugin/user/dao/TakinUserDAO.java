// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.dao;

import io.miroren.takin.web.plugin.user.pojo.result.UserCommonResult;
import io.miroren.takin.web.plugin.user.pojo.result.UserDetailResult;

import java.util.List;

/**
 * Users of the platform.
 */
public interface TakinUserDAO {

    List<UserCommonResult> selectByName(String userName);

    List<UserCommonResult> selectUserByUserIds(List<Long> userIds);

    /**
     * The first tenant admin of the tenant, or null.
     */
    UserDetailResult selectTenantAdmin(Long tenantId);
}
