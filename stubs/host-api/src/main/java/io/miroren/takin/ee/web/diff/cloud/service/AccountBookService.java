// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.cloud.service;

import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;

import java.math.BigDecimal;
import java.util.List;

/**
 * Traffic account books of the customers (tenants).
 */
public interface AccountBookService {

    void init(AccountInitRequest request);

    void recharge(RechargeRequest request);

    AccountInfoExt getByCustomerId(Long customerId);

    List<AccountInfoExt> getByUserIds(List<Long> customerIds);

    void updateBalance(Long id, BigDecimal balance, BigDecimal lockBalance);
}
