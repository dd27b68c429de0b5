// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.api.asset;

import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.cloud.ext.content.trace.ContextExt;

/**
 * The cloud's traffic account API.
 */
public interface EeCloudAccountApi {

    /**
     * The account of the context's tenant, or null when it has none.
     */
    AccountInfoExt info(ContextExt context);
}
