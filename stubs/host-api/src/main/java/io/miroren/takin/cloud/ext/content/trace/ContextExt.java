// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.cloud.ext.content.trace;

import lombok.Data;

/**
 * The caller's tenant, environment and user, handed to the cloud side.
 */
@Data
public class ContextExt {

    private Long tenantId;

    private String envCode;

    private Long userId;
}
