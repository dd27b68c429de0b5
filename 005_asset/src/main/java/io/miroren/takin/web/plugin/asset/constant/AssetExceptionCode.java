/*
 * Error codes for the asset plugin, exposed through ExceptionReadable. Each constant pairs an
 * error code string with a default message. DEFAULT, with code -1, is the only one declared.
 */
package io.miroren.takin.web.plugin.asset.constant;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

public enum AssetExceptionCode implements ExceptionReadable {
    DEFAULT("-1", "发生错误"),
    ;

    private final String errorCode;
    private final String defaultValue;

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    AssetExceptionCode(String errorCode, String defaultValue) {
        this.errorCode = errorCode;
        this.defaultValue = defaultValue;
    }
}
