// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.common.enums;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Common errors.
 */
@Getter
@AllArgsConstructor
public enum ExceptionEnum implements ExceptionReadable {
    PARAMTERS_ERROR("0000-U0001", "参数错误"),
    DB_ERROR("0000-S0001", "数据库操作失败");

    private final String errorCode;
    private final String defaultValue;
}
