package io.miroren.takin.web.plugin.asset.service;

import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;

import java.math.BigDecimal;
import java.util.List;

public interface AssetAccountBookService {
    /**
     * 初始化账户关联关系
     *
     * @param request 入参
     */
    void init(AccountInitRequest request);

    /**
     * 客户充值
     *
     * @param request 充值入参
     */
    void recharge(RechargeRequest request);

    /**
     * 根据用户ID 获取用户的账户
     */
    AccountInfoExt getByCustomerId(Long customerId);

    /**
     * 根据用户ID 集合获取账户
     *
     * @param userIdList 列表
     * @return 账户列表
     */
    List<AccountInfoExt> getByUserIds(List<Long> userIdList);

    /**
     * 根据流水信息更新账户的额度及锁定额度
     */
    void updateBalance(Long accountId, BigDecimal balance, BigDecimal lockBalance);

}
