// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.ext.entity.traffic;

import lombok.Data;

/**
 * One recorded request.
 */
@Data
public class TrafficRecorderExtResponse {

    private String traceId;

    private String appName;

    private String serviceName;

    private String methodName;

    private String requestHeader;

    private String requestBody;

    private Long startTime;
}
