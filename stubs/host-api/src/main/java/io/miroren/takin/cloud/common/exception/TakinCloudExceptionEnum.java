// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.common.exception;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Cloud-side errors.
 */
@Getter
@AllArgsConstructor
public enum TakinCloudExceptionEnum implements ExceptionReadable {
    TASK_START_VERIFY_ERROR("0100-S0001", "任务启动校验失败"),
    ACCOUNT_QUERY_ERROR("0200-S0001", "账户查询失败");

    private final String errorCode;
    private final String defaultValue;
}
