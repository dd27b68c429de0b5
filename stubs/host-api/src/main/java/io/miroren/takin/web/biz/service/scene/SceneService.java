// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.biz.service.scene;

/**
 * Pressure test scenes of the tenants.
 */
public interface SceneService {

    boolean existsScene(Long tenantId, String envCode);
}
