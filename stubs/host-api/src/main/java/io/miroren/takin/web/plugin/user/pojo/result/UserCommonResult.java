// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.pojo.result;

import lombok.Data;

/**
 * A user's id and name.
 */
@Data
public class UserCommonResult {

    private Long userId;

    private String userName;
}
