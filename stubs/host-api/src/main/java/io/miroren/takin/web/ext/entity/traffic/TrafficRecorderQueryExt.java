// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.ext.entity.traffic;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * Recorded requests of an application's service and method in a time range (local time, UTC+8);
 * pages count from 0.
 */
@Data
public class TrafficRecorderQueryExt {

    private String appName;

    private String serviceName;

    private String methodName;

    private LocalDateTime startTime;

    private LocalDateTime endTime;

    private Integer current;

    private Integer pageSize;
}
