// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.host;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.web.common.exception.TakinWebException;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Host errors and failed asserts come back as a failed ResponseResult with their message.
 */
@RestControllerAdvice
public class HostExceptionHandler {

    @ExceptionHandler({TakinWebException.class, TakinCloudException.class, IllegalArgumentException.class})
    public ResponseResult<Object> handle(RuntimeException e) {
        return ResponseResult.fail(e.getMessage(), null);
    }
}
