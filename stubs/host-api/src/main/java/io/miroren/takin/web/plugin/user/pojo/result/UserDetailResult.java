// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.pojo.result;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A user with its type and tenant.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserDetailResult extends UserCommonResult {

    private Integer userType;

    private Long tenantId;
}
