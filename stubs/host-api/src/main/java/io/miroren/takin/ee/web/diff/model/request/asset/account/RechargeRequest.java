// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.model.request.asset.account;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Adds traffic to a customer's (tenant's) account.
 */
@Data
public class RechargeRequest {

    @NotNull
    private Long customerId;

    @NotNull
    private BigDecimal amount;
}
