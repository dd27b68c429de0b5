// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.common.utils;

import io.miroren.takin.cloud.ext.content.response.Response;
import io.miroren.takin.parent.exception.entity.ExceptionReadable;

/**
 * Builds the replies of the extension points.
 */
public class ResponseUtil {

    public static <T> Response<T> success(T data) {
        Response<T> response = new Response<>();
        response.setSuccess(true);
        response.setData(data);
        return response;
    }

    public static <T> Response<T> error(ExceptionReadable error) {
        return error(error, error.getDefaultValue());
    }

    public static <T> Response<T> error(ExceptionReadable error, String errorMsg) {
        Response<T> response = new Response<>();
        response.setErrorCode(error.getErrorCode());
        response.setErrorMsg(errorMsg);
        return response;
    }

    /**
     * Success with the data, or the error when there is no data.
     */
    public static <T> Response<T> build(T data, ExceptionReadable error) {
        return data == null ? error(error) : success(data);
    }
}
