/*
 * REST endpoints for a tenant's account book, each handing its work to the injected
 * AccountBookService. init and getAccountInfo take the tenant from CloudPluginUtils rather than
 * from the caller, while recharge passes its validated body on unchanged. Successful calls are
 * wrapped in ResponseResult.success, and a missing account book surfaces as a TakinCloudException.
 */
package io.miroren.takin.web.plugin.asset.controller;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.cloud.common.utils.CloudPluginUtils;
import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.ee.web.diff.cloud.service.AccountBookService;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;
import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 账户信息 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/api/asset/account")
public class AccountController {

    @Inject
    AccountBookService accountBookService;

    @ApiOperation("初始化账户")
    @GetMapping("init")
    public ResponseResult<?> init(AccountInitRequest request) {
        // Overwrites any tenant id bound from the query parameters, so the account is initialized
        // for the tenant of the current request.
        request.setTenantId(CloudPluginUtils.getTenantId());
        accountBookService.init(request);
        return ResponseResult.success();
    }

    @ApiOperation("充值流量")
    @PostMapping("recharge")
    public ResponseResult<?> recharge(@RequestBody @Valid RechargeRequest request) {
        // @Valid runs bean validation on the body first, so a request that breaks its constraints
        // does not reach the service.
        accountBookService.recharge(request);
        return ResponseResult.success();
    }

    @ApiOperation("获取余额 - 根据请求用户")
    @RequestMapping("info")
    public ResponseResult<AccountInfoExt> getAccountInfo() {
        Long tenantId = CloudPluginUtils.getTenantId();
        AccountInfoExt balance = accountBookService.getByCustomerId(tenantId);
        // A tenant with no account book is reported as ACCOUNT_QUERY_ERROR with the tenant id
        // appended to the message; for tenant 7, the message ends in 7.
        if (balance == null) {
            throw new TakinCloudException(TakinCloudExceptionEnum.ACCOUNT_QUERY_ERROR,
                "无账本信息" + tenantId);
        }
        // Answers with a fresh object built by double-brace initialization. It copies only the
        // balance, lock balance and total balance, so other fields of the stored AccountInfoExt
        // are not carried over.
        return ResponseResult.success(new AccountInfoExt() {
            {
                setBalance(balance.getBalance());
                setLockBalance(balance.getLockBalance());
                setTotalBalance(balance.getTotalBalance());
            }
        });
    }

}
