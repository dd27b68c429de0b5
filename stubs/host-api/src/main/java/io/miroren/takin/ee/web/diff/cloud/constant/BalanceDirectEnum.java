// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.cloud.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Direction of a balance row: money into the balance or out of it.
 */
@Getter
@AllArgsConstructor
public enum BalanceDirectEnum {
    FORWARD(1),
    BACK(-1);

    private final Integer value;
}
