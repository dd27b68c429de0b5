/*
 * Declares a single no-argument callback for reacting to an unreachable port.
 */
package io.miroren.takin.sdk.pinpoint.udp;

public interface PortUnreachableHandler {

    void handlePortUnreachable();
}
