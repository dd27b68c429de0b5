// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.biz.service;

/**
 * Applications of the tenants.
 */
public interface ApplicationService {

    boolean existsApplication(Long tenantId, String envCode);
}
