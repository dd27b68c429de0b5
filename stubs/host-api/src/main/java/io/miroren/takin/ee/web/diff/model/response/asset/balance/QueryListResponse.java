// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.model.response.asset.balance;

import lombok.Data;

/**
 * One balance row as the account book list shows it.
 */
@Data
public class QueryListResponse {

    private String gmtUpdate;

    private String flowAmount;

    private String leftAmount;

    private String sceneCode;

    private String remark;

    private String executor;

    private String executorId;

    private String balanceId;

    private Integer resourceType;

    private String resourceTypeName;

    private String resourceInstance;

    private String instanceId;

    private Integer concurrencyCount;

    private String pressureTestCost;

    private String scriptDebugId;

    private String cloudReportId;
}
