// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.api.asset;

import io.miroren.takin.ee.web.diff.model.request.asset.calc.BillRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.calc.CalcResponse;

/**
 * The cloud's traffic calculation API.
 */
public interface EeCloudCalculateApi {

    CalcResponse estimate(BillRequest request);
}
