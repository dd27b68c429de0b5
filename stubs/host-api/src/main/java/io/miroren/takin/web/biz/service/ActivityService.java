// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.biz.service;

/**
 * Business activities of the tenants.
 */
public interface ActivityService {

    boolean existsActivity(Long tenantId, String envCode);
}
