/*
 * Computes estimated and actual flow amounts by delegating to the injected CalculateService. The
 * BigDecimal it returns is rounded to a whole number before being wrapped in a CalcResponse.
 */
package io.miroren.takin.web.plugin.asset.controller;

import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.cloud.ext.content.asset.RealAssectBillExt;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.ee.web.diff.cloud.service.CalculateService;
import io.miroren.takin.ee.web.diff.model.response.asset.calc.CalcResponse;
import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/asset/calc")
public class CalculateController {
    @Inject
    private CalculateService calculateService;

    @RequestMapping("estimate")
    @ApiOperation("计算预计金额")
    public ResponseResult<CalcResponse> calcEstimateAmount(@RequestBody AssetBillExt request) {
        BigDecimal value = calculateService.calcEstimateAmount(request);
        // setScale(0, RoundingMode.UP) rounds away from zero: 12.01 becomes 13, -12.01 becomes
        // -13, and 12.00 stays 12.
        return ResponseResult.success(new CalcResponse(value.setScale(0, RoundingMode.UP)));
    }

    @RequestMapping("reality")
    @ApiOperation("计算实际金额")
    public ResponseResult<CalcResponse> calcRealityAmount(@RequestBody RealAssectBillExt request) {
        BigDecimal value = calculateService.calcRealityAmount(request);
        // Actual amounts are rounded the same way as estimates, so both endpoints report whole
        // units.
        return ResponseResult.success(new CalcResponse(value.setScale(0, RoundingMode.UP)));
    }
}
