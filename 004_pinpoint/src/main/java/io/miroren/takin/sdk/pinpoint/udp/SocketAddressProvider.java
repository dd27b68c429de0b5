/*
 * Declares one no-argument method that resolves and returns an InetSocketAddress.
 */
package io.miroren.takin.sdk.pinpoint.udp;

import java.net.InetSocketAddress;

public interface SocketAddressProvider {
    InetSocketAddress resolve();
}
