// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Keys of user configs.
 */
@Getter
@AllArgsConstructor
public enum UserConfigKeyEnum {
    USER_DEFAULT_ENV("USER_DEFAULT_ENV", "用户默认环境");

    private final String key;
    private final String desc;
}
