// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.common.constant;

/**
 * Keys of the host's distributed locks; plugins add their own in sub-interfaces.
 */
public interface LockKeyConstants {
}
