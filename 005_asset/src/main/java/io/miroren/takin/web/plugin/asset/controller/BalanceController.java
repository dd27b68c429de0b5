/*
 * Serves the flow detail history. A JSON QueryListRequest goes to the injected
 * BalanceService.queryHistory, and the paged result is wrapped in ResponseResult.success.
 */
package io.miroren.takin.web.plugin.asset.controller;

import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.ee.web.diff.cloud.service.BalanceService;
import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;
import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/asset/balance")
public class BalanceController {
    @Inject
    private BalanceService balanceService;

    @RequestMapping("list")
    @ApiOperation("流量明细")
    public ResponseResult<AssetPagingList<QueryListResponse>> balanceList(@RequestBody QueryListRequest request) {
        return ResponseResult.success(balanceService.queryHistory(request));
    }
}
