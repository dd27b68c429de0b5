// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.model.response.asset.calc;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A calculated traffic amount.
 */
@Data
@AllArgsConstructor
public class CalcResponse {

    private BigDecimal amount;
}
