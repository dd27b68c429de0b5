// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.common.utils;

import io.miroren.takin.web.ext.util.WebPluginUtils;

/**
 * The request's tenant, as the cloud side sees it.
 */
public class CloudPluginUtils {

    public static Long getTenantId() {
        return WebPluginUtils.traceTenantId();
    }
}
