// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.constant;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * User errors.
 */
@Getter
@AllArgsConstructor
public enum UserExceptionCode implements ExceptionReadable {
    GET_CURRENT_USER_ERROR("0300-U0001", "未获取到登录用户"),
    USER_LOGIN_REPEAT_ERROR("0300-U0002", "操作太频繁"),
    TENANT_SWITCH_ERROR("0300-U0003", "租户切换失败"),
    TENANT_NO_EXIST("0300-U0004", "租户不存在");

    private final String errorCode;
    private final String defaultValue;
}
