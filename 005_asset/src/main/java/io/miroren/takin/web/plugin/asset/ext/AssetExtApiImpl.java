/*
 * Keeps a customer's flow account in step with a task's cost, moving money between available and
 * locked balance and writing a ledger row for each move. lock estimates the cost of a task's
 * bills, moves that amount from available to locked balance, and records a PRE_LOCK row keyed by
 * the task id. payment later finds that single PRE_LOCK row by task id, reverses it through the
 * private unlock, charges the real cost against the available balance, and records a SETTLE row.
 * The public unlock overloads only reverse a pre-lock. Every account read and updateBalance call
 * runs inside a block synchronized on the one static monitor, so these steps are serialized within
 * one JVM.
 */
package io.miroren.takin.web.plugin.asset.ext;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.cloud.common.utils.CommonUtil;
import io.miroren.takin.cloud.common.utils.JsonUtil;
import io.miroren.takin.cloud.ext.api.AssetExtApi;
import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.cloud.ext.content.asset.AssetBalanceExt;
import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.cloud.ext.content.asset.AssetFeaturesExt;
import io.miroren.takin.cloud.ext.content.asset.AssetInvoiceExt;
import io.miroren.takin.cloud.ext.content.asset.RealAssectBillExt;
import io.miroren.takin.cloud.ext.content.response.Response;
import io.miroren.takin.common.enums.ExceptionEnum;
import io.miroren.takin.common.utils.ResponseUtil;
import io.miroren.takin.ee.web.diff.cloud.common.ValidatorUtil;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceDirectEnum;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceSceneCodeEnum;
import io.miroren.takin.ee.web.diff.cloud.entity.BalanceEntity;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.web.plugin.asset.service.AssetAccountBookService;
import io.miroren.takin.web.plugin.asset.service.AssetBalanceService;
import io.miroren.takin.web.plugin.asset.service.AssetCalculateService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 资产交易的扩展
 *
 */
@Extension
public class AssetExtApiImpl implements AssetExtApi {

    private static final Logger log = LoggerFactory.getLogger(AssetExtApiImpl.class);

    /** 每次调用都新建扩展实例, 读取余额、校验再写回账户须跨实例串行, 否则并发请求互相覆盖 **/
    private static final Object BALANCE_LOCK = new Object();

    /**
     * Ledger rows (BalanceEntity) are read, inserted and updated through this service.
     */
    @Resource
    private AssetBalanceService assetBalanceService;

    @Resource
    private AssetCalculateService assetCalculateService;

    /**
     * Account reads and writes of available and locked balance go through this service.
     */
    @Resource
    private AssetAccountBookService assetAccountBookService;

    /**
     * 添加 预冻结金额
     *
     * @param invoice 流量的计算对象
     * @return Response<String> 对应数据库的id；余额不足等情况返回错误响应
     */
    @Override
    public Response<String> lock(AssetInvoiceExt<List<AssetBillExt>> invoice) throws TakinCloudException {
        // All checks run before any estimate or account read, so a rejected request changes no
        // stored data.
        if (null == invoice) {
            log.warn("流量计算异常，传参错误：{}", JsonUtil.toJson(invoice));
            return ResponseUtil.error(ExceptionEnum.PARAMTERS_ERROR);
        }
        if (null == invoice.getTaskId()) {
            log.warn("流量计算异常，taskId传参错误：{}", JsonUtil.toJson(invoice));
            return ResponseUtil.error(ExceptionEnum.PARAMTERS_ERROR, "taskId参数错误");
        }

        // 预计算金额
        Response<BigDecimal> res = this.calcEstimateAmount(invoice.getData());
        // The list overload returns null instead of a Response when the bill list is null or
        // empty, which is why BigDecimal.ZERO is passed here as the fallback.
        BigDecimal amount = CommonUtil.getValue(BigDecimal.ZERO, res, Response::getData);
        // The estimate is a rounded-up sum, so a negative total can only come from the calculate
        // service returning negative amounts.
        if (null != amount && amount.compareTo(BigDecimal.ZERO) < 0) {
            log.warn("流量计算异常，扣款为负数：{}", JsonUtil.toJson(invoice));
            return ResponseUtil.error(TakinCloudExceptionEnum.TASK_START_VERIFY_ERROR, "流量计算异常，扣款为负数");
        }
        AccountInfoExt account;
        // Reading the account, checking it and writing both balances must not interleave with
        // another lock, unlock or payment. Example: available 100, locked 20, amount 30 gives
        // updateBalance(id, 70, 50). If available is 25, the check fails and nothing is written.
        synchronized (BALANCE_LOCK) {
            account = assetAccountBookService.getByCustomerId(invoice.getCustomerId());
            if (null == account) {
                log.warn("未找到租户的流量账户");
                return ResponseUtil.error(TakinCloudExceptionEnum.TASK_START_VERIFY_ERROR, "未找到租户的流量账户");
            }
            // 余额不足时，返回错误
            if (account.getBalance().compareTo(amount) < 0) {
                log.warn("租户的流量账户余额不足，预冻结失败");
                return ResponseUtil.error(TakinCloudExceptionEnum.TASK_START_VERIFY_ERROR, "租户的流量账户余额不足，预冻结失败");
            }
            // 更新账户余额：可用余额减少，冻结余额增加
            assetAccountBookService.updateBalance(
                    account.getId(),
                    account.getBalance().subtract(amount),
                    account.getLockBalance().add(amount));
        }
        // The ledger row is built after the monitor is released. Its balance and lockBalance come
        // from the account object read before updateBalance was called.
        AssetFeaturesExt featuresExt = new AssetFeaturesExt();
        featuresExt.setCreatorName(invoice.getOperateName());
        BalanceEntity balance = new BalanceEntity();
        balance.setDirect(BalanceDirectEnum.BACK.getValue());
        balance.setSceneCode(BalanceSceneCodeEnum.PRE_LOCK.getCode());
        balance.setAmount(amount);
        balance.setBalance(account.getBalance());
        balance.setLockBalance(account.getLockBalance());
        balance.setAccId(account.getAccId());
        balance.setBookId(account.getId());
        // The task id as a string, together with the PRE_LOCK scene code, is how
        // getLockBalanceByOuterId finds this row again at payment time.
        balance.setOuterId(invoice.getTaskId().toString());
        balance.setStatus(0);
        balance.setFeatures(JsonUtil.toJson(featuresExt));
        balance.setResourceId(invoice.getResourceId());
        balance.setResourceType(invoice.getResourceType());
        balance.setResourceName(invoice.getResourceName());
        balance.setCreatorId(invoice.getOperateId());
        assetBalanceService.insert(balance);
        // Success is judged by insert having filled the entity id. That id, as a string, is the
        // lockId that unlock(String, Long) parses back.
        if (null != balance.getId()) {
            return ResponseUtil.success(balance.getId().toString());
        }
        return ResponseUtil.error(ExceptionEnum.DB_ERROR);
    }

    /**
     * 单价计算
     *
     * @param bill 流量的计算对象
     * @return 金额
     */
    @Override
    public Response<BigDecimal> calcEstimateAmount(AssetBillExt bill) {
        // Estimate for one bill, rounded to a whole number. A null result from the service is
        // passed on to build unchanged.
        BigDecimal flow = assetCalculateService.calcEstimateAmount(bill);
        // 以大值为准
        if (null != flow) {
            // RoundingMode.UP rounds away from zero, so 12.01 becomes 13 and -0.5 becomes -1.
            flow = flow.setScale(0, RoundingMode.UP);
        }
        return ResponseUtil.build(flow, ExceptionEnum.PARAMTERS_ERROR);
    }

    /**
     * 合计多个计费对象的预估金额
     *
     * @param bills 流量的计费对象
     * @return 合计后的金额
     */
    @Override
    public Response<BigDecimal> calcEstimateAmount(List<AssetBillExt> bills) {
        // Returns null rather than a Response, so callers must handle null themselves.
        if (CollectionUtils.isEmpty(bills)) {
            return null;
        }
        // Null bills and null per-bill estimates are skipped, and the sum is rounded only once.
        // For example, 1.2 + 1.2 = 2.4 becomes 3, whereas rounding each bill first would give 4.
        BigDecimal amount = bills.stream()
                .filter(Objects::nonNull)
                .map(assetCalculateService::calcEstimateAmount)
                .filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // 以大值为准
        amount = amount.setScale(0, RoundingMode.UP);
        return ResponseUtil.build(amount, ExceptionEnum.PARAMTERS_ERROR);
    }

    @Override
    public AccountInfoExt queryAccount(Long customerId, Long operateId) {
        // A null customer id returns null without a query.
        if (null == customerId) {
            return null;
        }
        return assetAccountBookService.getByCustomerId(customerId);
    }

    @Override
    public List<AccountInfoExt> queryAccountByCustomerIds(List<Long> customerIds) {
        // An empty or null id list yields null, not an empty list.
        if (CollectionUtils.isEmpty(customerIds)) {
            return null;
        }
        return assetAccountBookService.getByUserIds(customerIds);
    }

    @Override
    public void init(Long customerId) {
        // A double-brace anonymous subclass sets only the tenant id, using the customer id.
        assetAccountBookService.init(new AccountInitRequest() {{
            this.setTenantId(customerId);
        }});
    }


    @Override
    public void writeBalance(AssetBalanceExt assetBalanceExt) {
        // Both ids are checked before any ledger query runs.
        ValidatorUtil.notNull(assetBalanceExt.getCloudReportId(), "报告ID不能为空！");
        ValidatorUtil.notNull(assetBalanceExt.getScriptDebugId(), "脚本调试ID不允许为空！");
        QueryWrapper<BalanceEntity> queryWrapper = new QueryWrapper<>();
        // Matches on outer_id alone, so rows of any scene code qualify. Only the first row
        // returned is changed.
        queryWrapper.eq("outer_id", assetBalanceExt.getCloudReportId());
        List<BalanceEntity> list = assetBalanceService.selectList(queryWrapper);
        if (CollectionUtils.isNotEmpty(list)) {
            BalanceEntity entity = list.get(0);
            // Rows with empty features are left as they are. Otherwise the JSON is parsed into
            // AssetFeaturesExt, scriptDebugId is set, and it is reserialized, so keys that class
            // does not map are dropped.
            if (!StringUtils.isEmpty(entity.getFeatures())) {
                AssetFeaturesExt assetFeaturesExt = JSONObject.parseObject(entity.getFeatures(), AssetFeaturesExt.class);
                assetFeaturesExt.setScriptDebugId(assetBalanceExt.getScriptDebugId());
                entity.setFeatures(JSON.toJSONString(assetFeaturesExt));
                assetBalanceService.updateById(entity);
            }
        }
    }

    @Override
    public boolean unlock(String lockId, Long customerId) {
        // A blank lockId or a null customer returns false before any lookup.
        if (StrUtil.isBlank(lockId) || customerId == null) {
            return false;
        }

        // lockId is the ledger row id returned by lock. That row is read outside the monitor, and
        // only the account read and update are serialized.
        Long id = NumberUtil.parseLong(lockId);
        BalanceEntity balance = this.assetBalanceService.selectById(id);
        synchronized (BALANCE_LOCK) {
            AccountInfoExt account = this.assetAccountBookService.getByCustomerId(customerId);
            return unlock(balance, account);
        }
    }

    @Override
    public boolean unlock(Long customerId, String outerId) {
        // Throws TakinCloudException when there is not exactly one PRE_LOCK row for outerId. The
        // throw happens before the monitor is taken and is not caught here.
        BalanceEntity balanceEntity = getLockBalanceByOuterId(outerId);
        synchronized (BALANCE_LOCK) {
            AccountInfoExt account = this.assetAccountBookService.getByCustomerId(customerId);
            return unlock(balanceEntity, account);
        }
    }

    /**
     * Adds the pre-locked amount back to available balance and removes it from locked balance,
     * then inserts a FORWARD UN_PRE_LOCK row copying the original row's outer id, features,
     * creator and resource. Example: available 70, locked 50, amount 30 gives 100 and 20. Any
     * exception, including a null row or account, is logged and turned into false.
     */
    private boolean unlock(BalanceEntity balance, AccountInfoExt account) {
        try {
            this.assetAccountBookService.updateBalance(
                    account.getId(), account.getBalance().add(balance.getAmount()), account.getLockBalance()
                            .subtract(balance.getAmount()));

            BalanceEntity newBalance = new BalanceEntity();
            newBalance.setDirect(BalanceDirectEnum.FORWARD.getValue());
            newBalance.setSceneCode(BalanceSceneCodeEnum.UN_PRE_LOCK.getCode());
            newBalance.setAmount(balance.getAmount());
            // Records the figures of the account object as read before the update above.
            newBalance.setBalance(account.getBalance());
            newBalance.setLockBalance(account.getLockBalance());
            newBalance.setAccId(account.getAccId());
            newBalance.setBookId(account.getId());
            newBalance.setOuterId(balance.getOuterId());
            newBalance.setStatus(0);
            newBalance.setFeatures(balance.getFeatures());
            newBalance.setCreatorId(balance.getCreatorId());
            newBalance.setResourceType(balance.getResourceType());
            newBalance.setResourceId(balance.getResourceId());
            newBalance.setResourceName(balance.getResourceName());
            // True only when the insert reports at least one affected row.
            return this.assetBalanceService.insert(newBalance) > 0;
        } catch (Exception e) {
            log.error("unlock error!", e);
            return false;
        }
    }

    private BalanceEntity getLockBalanceByOuterId(String outerId) {
        QueryWrapper<BalanceEntity> queryWrapper = new QueryWrapper<>();
        // Both the outer id and the PRE_LOCK scene code must match, so UN_PRE_LOCK and SETTLE rows
        // with the same outer id are ignored.
        queryWrapper.eq("outer_id", outerId).eq("scene_code", BalanceSceneCodeEnum.PRE_LOCK.getCode());
        List<BalanceEntity> balanceList = this.assetBalanceService.selectList(queryWrapper);
        if (balanceList == null || balanceList.size() != 1) {
            throw new TakinCloudException(
                    TakinCloudExceptionEnum.TASK_START_VERIFY_ERROR, "错误的数据内容,未找到或找到多条记录,outerId=" + outerId);
        }
        return balanceList.get(0);
    }

    /**
     * 支付 真实消耗金额的扣款
     *
     * @param invoice 流量的计费信息
     * @return 支付成功后的金额
     */
    @Override
    public Response<BigDecimal> payment(AssetInvoiceExt<RealAssectBillExt> invoice) {
        // All four inputs are checked before any calculation or lookup.
        if (null == invoice) {
            return ResponseUtil.error(ExceptionEnum.PARAMTERS_ERROR);
        }
        if (null == invoice.getTaskId()) {
            return ResponseUtil.error(ExceptionEnum.PARAMTERS_ERROR, "taskId参数错误");
        }
        if (null == invoice.getCustomerId()) {
            return ResponseUtil.error(ExceptionEnum.PARAMTERS_ERROR, "customerId参数错误");
        }
        if (null == invoice.getData()) {
            return ResponseUtil.error(ExceptionEnum.PARAMTERS_ERROR, "业务参数对象data参数错误");
        }
        try {
            String outerId = invoice.getTaskId().toString();
            // 获取所有消耗
            BigDecimal amount = this.assetCalculateService.calcRealityAmount(invoice.getData());
            log.info("流量结算，本次共计花费：{}", amount);
            // 获取流水，锁定的流水
            BalanceEntity balance = this.getLockBalanceByOuterId(outerId);
            AccountInfoExt account;
            // The refund and the charge run under one monitor. Example: available 70, locked 50,
            // pre-lock 30, real cost 25. Unlock gives 100 and 20. The account is then read again
            // so the charge starts from the stored figures after the refund, not from the object
            // read before it, giving 75 and 20.
            synchronized (BALANCE_LOCK) {
                account = assetAccountBookService.getByCustomerId(invoice.getCustomerId());
                // 解锁，并退款; 解锁失败时不扣款
                if (!this.unlock(balance, account)) {
                    return ResponseUtil.error(ExceptionEnum.DB_ERROR);
                }
                // 扣款: 以解锁后的账户为准, 冻结额度不变
                AccountInfoExt unlocked = assetAccountBookService.getByCustomerId(invoice.getCustomerId());
                this.assetAccountBookService.updateBalance(
                        unlocked.getId(), unlocked.getBalance().subtract(amount), unlocked.getLockBalance()
                );
            }
            // 记录流水
            BalanceEntity newBalance = new BalanceEntity() {{
                this.setDirect(BalanceDirectEnum.BACK.getValue());
                this.setSceneCode(BalanceSceneCodeEnum.SETTLE.getCode());
                this.setAmount(amount);
                this.setBalance(account.getBalance());
                this.setLockBalance(account.getLockBalance());
                this.setAccId(account.getAccId());
                this.setBookId(account.getId());
                this.setOuterId(invoice.getTaskId().toString());
                this.setStatus(0);
                this.setFeatures(balance.getFeatures());
                this.setCreatorId(balance.getCreatorId());
                this.setResourceType(balance.getResourceType());
                this.setResourceId(balance.getResourceId());
                this.setResourceName(balance.getResourceName());
            }};
            // On success the response carries the real cost. An insert that affects no row falls
            // through to DB_ERROR.
            if (assetBalanceService.insert(newBalance) > 0) {
                return ResponseUtil.success(amount);
            }
        } catch (Exception e) {
            // Any failure, whether lookup, null account or database, is logged and reported as
            // DB_ERROR, whichever stage it happened in.
            log.error("payment error!", e);
        }
        return ResponseUtil.error(ExceptionEnum.DB_ERROR);
    }
}
