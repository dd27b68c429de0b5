// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.cloud.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What a balance row records.
 */
@Getter
@AllArgsConstructor
public enum BalanceSceneCodeEnum {
    RECHARGE(1, "充值"),
    PRE_LOCK(2, "预冻结"),
    UN_PRE_LOCK(3, "解冻"),
    SETTLE(4, "结算");

    private final Integer code;
    private final String desc;
}
