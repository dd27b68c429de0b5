// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.ee.web.diff.model.request.asset.account;

import lombok.Data;

/**
 * Opens the traffic account of a tenant.
 */
@Data
public class AccountInitRequest {

    private Long tenantId;
}
