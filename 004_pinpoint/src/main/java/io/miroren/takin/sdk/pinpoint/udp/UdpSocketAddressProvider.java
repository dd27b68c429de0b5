/*
 * Combines address resolution and port-unreachable handling into one type, adding no members.
 */
package io.miroren.takin.sdk.pinpoint.udp;

public interface UdpSocketAddressProvider extends SocketAddressProvider, PortUnreachableHandler {
}
