// Stand-in for the platform's user plugin (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.standin;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudAccountApi;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceDirectEnum;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceSceneCodeEnum;
import io.miroren.takin.ee.web.diff.cloud.entity.BalanceEntity;
import io.miroren.takin.ee.web.diff.cloud.mapper.BalanceMapper;
import io.miroren.takin.ee.web.diff.cloud.service.AccountBookService;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;
import io.miroren.takin.web.ext.entity.UserExt;
import io.miroren.takin.web.ext.util.WebPluginUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Account books of the customers (tenants) in t_ac_account_book; the stand-in keeps an account and
 * its book in one row, so accId is the book's id.
 */
@Service
public class AccountBookServiceImpl implements AccountBookService, EeCloudAccountApi {

    private static final String SELECT =
        "select id, customer_id, balance, lock_balance, total_balance from t_ac_account_book where customer_id in (:ids)";

    private static final RowMapper<AccountInfoExt> ROW_MAPPER = (rs, i) -> {
        AccountInfoExt account = new AccountInfoExt();
        account.setId(rs.getLong("id"));
        account.setAccId(account.getId());
        account.setCustomerId(rs.getLong("customer_id"));
        account.setBalance(rs.getBigDecimal("balance"));
        account.setLockBalance(rs.getBigDecimal("lock_balance"));
        account.setTotalBalance(rs.getBigDecimal("total_balance"));
        return account;
    };

    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;

    @Autowired
    private BalanceMapper balanceMapper;

    @Override
    public void init(AccountInitRequest request) {
        jdbcTemplate.getJdbcTemplate().update("insert into t_ac_account_book (customer_id, balance, lock_balance, "
            + "total_balance) select ?, 0, 0, 0 from dual where not exists "
            + "(select 1 from t_ac_account_book where customer_id = ?)", request.getTenantId(), request.getTenantId());
    }

    @Override
    public void recharge(RechargeRequest request) {
        AccountInfoExt account = getByCustomerId(request.getCustomerId());
        if (account == null) {
            throw new TakinCloudException(TakinCloudExceptionEnum.ACCOUNT_QUERY_ERROR, "无账本信息" + request.getCustomerId());
        }
        updateBalance(account.getId(), account.getBalance().add(request.getAmount()), account.getLockBalance());
        BalanceEntity balance = new BalanceEntity();
        balance.setAccId(account.getAccId());
        balance.setBookId(account.getId());
        balance.setDirect(BalanceDirectEnum.FORWARD.getValue());
        balance.setSceneCode(BalanceSceneCodeEnum.RECHARGE.getCode());
        balance.setAmount(request.getAmount());
        balance.setBalance(account.getBalance());
        balance.setLockBalance(account.getLockBalance());
        balance.setStatus(0);
        UserExt user = WebPluginUtils.traceUser();
        balance.setCreatorId(user == null ? null : user.getId());
        balanceMapper.insert(balance);
    }

    @Override
    public AccountInfoExt getByCustomerId(Long customerId) {
        List<AccountInfoExt> accounts = getByUserIds(Collections.singletonList(customerId));
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    @Override
    public List<AccountInfoExt> getByUserIds(List<Long> customerIds) {
        return jdbcTemplate.query(SELECT, Collections.singletonMap("ids", customerIds), ROW_MAPPER);
    }

    @Override
    public void updateBalance(Long id, BigDecimal balance, BigDecimal lockBalance) {
        jdbcTemplate.getJdbcTemplate().update("update t_ac_account_book set balance = ?, lock_balance = ?, "
            + "total_balance = ?, gmt_update = now() where id = ?", balance, lockBalance, balance.add(lockBalance), id);
    }

    @Override
    public AccountInfoExt info(ContextExt context) {
        return getByCustomerId(context.getTenantId());
    }
}
