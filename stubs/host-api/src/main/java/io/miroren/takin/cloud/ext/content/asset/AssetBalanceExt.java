// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.ext.content.asset;

import lombok.Data;

/**
 * Links a report's balance row to its script debug record.
 */
@Data
public class AssetBalanceExt {

    private String cloudReportId;

    private String scriptDebugId;
}
