// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.common.beans.response;

import lombok.Data;

/**
 * The web API's reply: success with data, or failure with an error.
 */
@Data
public class ResponseResult<T> {

    private boolean success;

    private T data;

    private ErrorInfo error;

    @Data
    public static class ErrorInfo {
        private String code;
        private String msg;
        private String solution;
    }

    public static <T> ResponseResult<T> success(T data) {
        ResponseResult<T> result = new ResponseResult<>();
        result.setSuccess(true);
        result.setData(data);
        return result;
    }

    public static <T> ResponseResult<T> success() {
        return success(null);
    }

    public static <T> ResponseResult<T> fail(String errorMsg, String solution) {
        return fail(null, errorMsg, solution);
    }

    public static <T> ResponseResult<T> fail(String code, String errorMsg, String solution) {
        ResponseResult<T> result = new ResponseResult<>();
        result.setError(new ErrorInfo());
        result.getError().setCode(code);
        result.getError().setMsg(errorMsg);
        result.getError().setSolution(solution);
        return result;
    }
}
