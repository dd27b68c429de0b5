// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.cloud.service;

import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.cloud.ext.content.asset.RealAssectBillExt;

import java.math.BigDecimal;

/**
 * Traffic amounts of pressure tests.
 */
public interface CalculateService {

    BigDecimal calcRealityAmount(RealAssectBillExt bill);

    BigDecimal calcEstimateAmount(AssetBillExt bill);
}
