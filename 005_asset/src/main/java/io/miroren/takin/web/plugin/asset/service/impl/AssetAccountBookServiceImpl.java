/*
 * Implements the account book service by passing each call, with the same arguments, to the
 * injected AccountBookService and returning its result unchanged. No checks, conversions or
 * exception handling happen at this layer.
 */
package io.miroren.takin.web.plugin.asset.service.impl;

import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.ee.web.diff.cloud.service.AccountBookService;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;
import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.miroren.takin.web.plugin.asset.service.AssetAccountBookService;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 流量账户管理服务
 */
@Service
public class AssetAccountBookServiceImpl implements AssetAccountBookService {

    @Inject
    private AccountBookService accountBookService;

    @Override
    public void init(AccountInitRequest request) {
        accountBookService.init(request);
    }

    @Override
    public void recharge(RechargeRequest request) {
        accountBookService.recharge(request);
    }

    @Override
    public AccountInfoExt getByCustomerId(Long customerId) {
        return accountBookService.getByCustomerId(customerId);
    }

    /**
     * The list goes through unchanged, so AccountBookService alone decides what happens with an
     * empty or null list.
     */
    @Override
    public List<AccountInfoExt> getByUserIds(List<Long> customerIdList) {
        return accountBookService.getByUserIds(customerIdList);
    }

    /**
     * The arguments keep their order: account id, then balance, then lock balance. Both amounts
     * are BigDecimal, so swapping them would still compile.
     */
    @Override
    public void updateBalance(Long id, BigDecimal balance, BigDecimal lockBalance) {
        accountBookService.updateBalance(id, balance, lockBalance);
    }
}
