// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.common.exception;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

import lombok.Getter;

/**
 * A web-side error; the host answers it as a failed ResponseResult with its message.
 */
@Getter
public class TakinWebException extends RuntimeException {

    private final ExceptionReadable error;

    public TakinWebException(ExceptionReadable error, String message) {
        super(message);
        this.error = error;
    }
}
