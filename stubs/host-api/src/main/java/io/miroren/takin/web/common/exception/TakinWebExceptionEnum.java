// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.common.exception;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Web-side errors.
 */
@Getter
@AllArgsConstructor
public enum TakinWebExceptionEnum implements ExceptionReadable {
    ERROR_COMMON("0000-S9999", "系统错误"),
    APPLICATION_ENTRANCE_THIRD_PARTY_ERROR("0401-S0001", "应用入口第三方服务错误");

    private final String errorCode;
    private final String defaultValue;
}
