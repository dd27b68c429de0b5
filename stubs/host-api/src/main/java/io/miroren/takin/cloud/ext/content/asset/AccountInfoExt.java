// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.ext.content.asset;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A customer's traffic account: id is the account book's id.
 */
@Data
public class AccountInfoExt {

    private Long id;

    private Long accId;

    private Long customerId;

    private BigDecimal balance;

    private BigDecimal lockBalance;

    private BigDecimal totalBalance;
}
