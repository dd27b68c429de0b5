package io.miroren.takin.sdk.pinpoint.udp;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the collector's host and port from the system properties pinpoint.udp.host and
 * pinpoint.udp.port (this machine, port 9996 by default) each time the address is resolved.
 */
public class DefaultUdpSocketAddressProvider implements UdpSocketAddressProvider {

    private static final Logger log = LoggerFactory.getLogger(DefaultUdpSocketAddressProvider.class);

    public static final String HOST_KEY = "pinpoint.udp.host";
    public static final String PORT_KEY = "pinpoint.udp.port";

    @Override
    public InetSocketAddress resolve() {
        String host = System.getProperty(HOST_KEY, "127.0.0.1");
        int port = Integer.parseInt(System.getProperty(PORT_KEY, "9996"));
        return new InetSocketAddress(host, port);
    }

    @Override
    public void handlePortUnreachable() {
        log.warn("pinpoint udp port unreachable: {}", resolve());
    }
}
