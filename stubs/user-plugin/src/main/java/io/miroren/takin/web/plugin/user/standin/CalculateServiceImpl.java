// Stand-in for the platform's user plugin (not part of the platform's shipped code).
package io.miroren.takin.web.plugin.user.standin;

import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.cloud.ext.content.asset.RealAssectBillExt;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudCalculateApi;
import io.miroren.takin.ee.web.diff.cloud.service.CalculateService;
import io.miroren.takin.ee.web.diff.model.request.asset.calc.BillRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.calc.CalcResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Prices traffic in virtual-user minutes: concurrency times seconds, divided by 60.
 */
@Service
public class CalculateServiceImpl implements CalculateService, EeCloudCalculateApi {

    private static final BigDecimal SECONDS_PER_MINUTE = BigDecimal.valueOf(60);

    @Override
    public BigDecimal calcRealityAmount(RealAssectBillExt bill) {
        return bill.getAvgConcurrenceNum().multiply(BigDecimal.valueOf(bill.getPressureTotalTime()))
            .divide(SECONDS_PER_MINUTE, 2, RoundingMode.HALF_UP);
    }

    @Override
    public BigDecimal calcEstimateAmount(AssetBillExt bill) {
        RealAssectBillExt real = new RealAssectBillExt();
        real.setAvgConcurrenceNum(BigDecimal.valueOf(bill.getConcurrenceNum()));
        real.setPressureTotalTime(bill.getPressureTotalTime());
        return calcRealityAmount(real);
    }

    @Override
    public CalcResponse estimate(BillRequest request) {
        AssetBillExt bill = new AssetBillExt();
        BeanUtils.copyProperties(request, bill);
        return new CalcResponse(calcEstimateAmount(bill));
    }
}
