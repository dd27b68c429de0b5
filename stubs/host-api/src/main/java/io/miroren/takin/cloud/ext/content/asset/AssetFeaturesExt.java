// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.ext.content.asset;

import lombok.Data;

/**
 * Extra data of a balance row, kept as JSON.
 */
@Data
public class AssetFeaturesExt {

    private String creatorName;

    private String scriptDebugId;
}
