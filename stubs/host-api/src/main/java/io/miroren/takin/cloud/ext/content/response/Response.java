// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.ext.content.response;

import lombok.Data;

/**
 * The reply of an extension point call.
 */
@Data
public class Response<T> {

    private boolean success;

    private T data;

    private String errorCode;

    private String errorMsg;
}
