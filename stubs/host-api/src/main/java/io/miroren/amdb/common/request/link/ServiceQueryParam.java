// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.amdb.common.request.link;

import lombok.Data;

/**
 * Filters AMDB's entrance services of an application; pages count from 0.
 */
@Data
public class ServiceQueryParam {

    private String appName;

    private String serviceName;

    private String rpcType;

    private String tenantAppKey;

    private String envCode;

    private int currentPage;

    private int pageSize;
}
