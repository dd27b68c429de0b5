// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.entity.old;

import lombok.Data;

/**
 * A signed-in user as the session keeps it. userType 0 is a super admin, 1 a tenant admin, 2 a
 * plain user.
 */
@Data
public class User {

    private Long id;

    private String name;

    private Integer userType;

    private Long tenantId;

    private Long deptId;

    private String tenantCode;

    private String tenantAppKey;

    private String envCode;

    private String xToken;
}
