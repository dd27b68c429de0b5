// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.common.common;

import lombok.Data;

/**
 * A plain web reply.
 */
@Data
public class Response<T> {

    private boolean success;

    private T data;

    public static <T> Response<T> success(T data) {
        Response<T> response = new Response<>();
        response.setSuccess(true);
        response.setData(data);
        return response;
    }
}
