// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.ext.entity.tenant;

import lombok.Data;

/**
 * A tenant context: tenant, environment and where it came from.
 */
@Data
public class TenantCommonExt {

    private Long tenantId;

    private String tenantCode;

    private String tenantAppKey;

    private String envCode;

    private Integer source;
}
