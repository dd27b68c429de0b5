// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.common.exception;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

import lombok.Getter;

/**
 * A cloud-side error; the host answers it as a failed ResponseResult with its message.
 */
@Getter
public class TakinCloudException extends RuntimeException {

    private final ExceptionReadable error;

    public TakinCloudException(ExceptionReadable error, String message) {
        super(message);
        this.error = error;
    }
}
