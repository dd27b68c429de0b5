/*
 * Tests the UDP sender end to end on the loopback interface. The first test points the default
 * provider at a local listener through a system property and checks the exact JSON of each send
 * form. The second sends on a stopped service to check the failure path. The third sends to a port
 * with no listener to reach the provider's unreachable handler. A shared list records each
 * callback and fallback outcome in order.
 */
package io.miroren.takin.sdk.pinpoint.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.miroren.takin.sdk.kafka.MessageSendCallBack;
import io.miroren.takin.sdk.kafka.MessageSendService;
import io.miroren.takin.sdk.pinpoint.udp.DefaultUdpSocketAddressProvider;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PinpointSendServiceTest {

    private final List<String> outcomes = new ArrayList<>();

    private final MessageSendCallBack callBack = new MessageSendCallBack() {
        public void success() { outcomes.add("success"); }
        public void fail(String exceptionMsg) { outcomes.add("fail"); }
    };

    @AfterEach
    void clear() {
        // Removes the port override so later tests fall back to the provider's default port.
        System.clearProperty(DefaultUdpSocketAddressProvider.PORT_KEY);
    }

    private static String receive(DatagramSocket listener) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        listener.receive(packet);
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
    }

    @Test
    void eachFormDeliversOneDatagram() throws Exception {
        // Port 0 lets the system choose a free port, which is published through PORT_KEY before
        // the factory creates the service.
        try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Makes receive fail after five seconds instead of hanging if a datagram is lost.
            listener.setSoTimeout(5000);
            System.setProperty(DefaultUdpSocketAddressProvider.PORT_KEY, String.valueOf(listener.getLocalPort()));
            MessageSendService service = new PinpointSendServiceFactory().getKafkaMessageInstance();

            service.send("trace", Map.of("k", "v"), "hello", callBack, () -> outcomes.add("http"));
            assertEquals("{\"topic\":\"trace\",\"extraParams\":{\"k\":\"v\"},\"message\":\"hello\"}", receive(listener));
            service.send((byte) 2, 200, "case-1", "trace-1", callBack);
            assertEquals("{\"type\":2,\"responseCode\":200,\"caseId\":\"case-1\",\"traceId\":\"trace-1\"}", receive(listener));
            service.send(Map.of("a", 1), callBack, () -> outcomes.add("http"));
            assertEquals("{\"a\":1}", receive(listener));
            service.stop();
        }
        // The HttpSender lambdas never ran, because all three sends succeeded.
        assertEquals(List.of("success", "success", "success"), outcomes);
    }

    @Test
    void failedSendReachesFailCallbackAndHttpSender() {
        MessageSendService service = new PinpointSendServiceFactory().getKafkaMessageInstance();
        // Sending on the closed socket throws, which drives every send below into the failure
        // path.
        service.stop();

        service.send("trace", Map.of(), "hello", callBack, () -> outcomes.add("http"));
        service.send((byte) 1, 500, "c", "t", callBack);

        // fail comes before the fallback; the second form has no HttpSender, so it adds only fail.
        assertEquals(List.of("fail", "http", "fail"), outcomes);
    }

    @Test
    void portUnreachableGoesToTheProvider() throws Exception {
        int port;
        // Binds and then closes a socket to obtain a loopback port that nothing listens on.
        try (DatagramSocket closed = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        List<String> handled = new ArrayList<>();
        PinpointSendServiceImpl service = new PinpointSendServiceImpl(new DefaultUdpSocketAddressProvider() {
            public java.net.InetSocketAddress resolve() {
                return new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port);
            }

            public void handlePortUnreachable() {
                handled.add("unreachable");
            }
        });
        service.init();
        // The port-unreachable reply arrives asynchronously and is reported on a later send. Sends
        // therefore repeat up to five times with a pause, stopping once the handler has fired.
        for (int i = 0; i < 5 && handled.isEmpty(); i++) {
            service.send(Map.of("i", i), callBack, null);
            Thread.sleep(50);
        }
        assertTrue(outcomes.contains("fail"));
        assertEquals("unreachable", handled.get(0));
    }
}
