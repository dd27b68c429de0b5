// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.amdb.common.dto.link.entrance;

import lombok.Data;

/**
 * An entrance service that AMDB recorded for an application.
 */
@Data
public class ServiceInfoDTO {

    private String serviceName;
}
