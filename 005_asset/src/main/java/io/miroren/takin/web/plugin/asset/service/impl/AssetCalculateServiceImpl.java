/*
 * Implements the cost calculation service by passing both calculations to the injected
 * CalculateService and returning its BigDecimal unchanged, with no rounding, checks or exception
 * handling.
 */
package io.miroren.takin.web.plugin.asset.service.impl;

import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.cloud.ext.content.asset.RealAssectBillExt;
import io.miroren.takin.ee.web.diff.cloud.service.CalculateService;
import io.miroren.takin.plugin.framework.extension.spring.annotation.Inject;
import io.miroren.takin.web.plugin.asset.service.AssetCalculateService;

import java.math.BigDecimal;

import org.springframework.stereotype.Service;

@Service
public class AssetCalculateServiceImpl implements AssetCalculateService {

    @Inject
    private CalculateService calculateService;


    /**
     * The real bill uses RealAssectBillExt while the estimate uses AssetBillExt, so the two
     * calculations cannot receive each other's input.
     */
    @Override
    public BigDecimal calcRealityAmount(RealAssectBillExt bill) {
        return calculateService.calcRealityAmount(bill);
    }

    @Override
    public BigDecimal calcEstimateAmount(AssetBillExt bill) {
        return calculateService.calcEstimateAmount(bill);
    }
}
