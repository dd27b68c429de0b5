/*
 * Implements the message send service over UDP. init opens one datagram socket connected to the
 * provider's address, and stop closes it. Each public send form builds a JSON document and hands
 * it to a shared private send, which writes its UTF-8 bytes as one packet. Results go to the
 * caller's callback, and on failure the optional HttpSender is asked to send instead. init must
 * run before any send, because the packets carry no address of their own.
 */
package io.miroren.takin.sdk.pinpoint.impl;

import com.alibaba.fastjson.JSON;

import io.miroren.takin.sdk.kafka.HttpSender;
import io.miroren.takin.sdk.kafka.MessageSendCallBack;
import io.miroren.takin.sdk.kafka.MessageSendService;
import io.miroren.takin.sdk.pinpoint.udp.DefaultUdpSocketAddressProvider;
import io.miroren.takin.sdk.pinpoint.udp.UdpSocketAddressProvider;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.PortUnreachableException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends each message as one UDP datagram, JSON encoded, to the address the provider resolves.
 */
public class PinpointSendServiceImpl implements MessageSendService {

    private static final Logger log = LoggerFactory.getLogger(PinpointSendServiceImpl.class);

    private final UdpSocketAddressProvider addressProvider;

    /**
     * Set by init and shared by every send. It stays null if the socket could not be created, and
     * each send then fails into the callback.
     */
    private DatagramSocket socket;

    public PinpointSendServiceImpl() {
        this(new DefaultUdpSocketAddressProvider());
    }

    public PinpointSendServiceImpl(UdpSocketAddressProvider addressProvider) {
        this.addressProvider = addressProvider;
    }

    @Override
    public void init() {
        try {
            socket = new DatagramSocket();
            // Connecting fixes the destination and lets the system report an ICMP port-unreachable
            // reply as a PortUnreachableException on a later send. Errors here are only logged, so
            // a failed init shows up later as send failures.
            socket.connect(addressProvider.resolve());
        } catch (Exception e) {
            log.error("pinpoint udp socket init error.", e);
        }
    }

    @Override
    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void send(String topic, Map<String, String> extraParams, String message,
        MessageSendCallBack messageSendCallBack, HttpSender httpSender) {
        // LinkedHashMap keeps insertion order, so the JSON reads topic, extraParams, message, e.g.
        // {"topic":"trace","extraParams":{"k":"v"},"message":"hello"}.
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("topic", topic);
        content.put("extraParams", extraParams);
        content.put("message", message);
        send(JSON.toJSONString(content), messageSendCallBack, httpSender);
    }

    @Override
    public void send(byte type, int responseCode, String caseId, String traceId,
        MessageSendCallBack messageSendCallBack) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", type);
        content.put("responseCode", responseCode);
        content.put("caseId", caseId);
        content.put("traceId", traceId);
        // This form has no fallback sender, so a failure only reaches the callback.
        send(JSON.toJSONString(content), messageSendCallBack, null);
    }

    @Override
    public void send(Object object, MessageSendCallBack messageSendCallBack, HttpSender httpSender) {
        send(JSON.toJSONString(object), messageSendCallBack, httpSender);
    }

    private void send(String content, MessageSendCallBack messageSendCallBack, HttpSender httpSender) {
        try {
            // An exception thrown before success is called, such as on a closed or null socket,
            // ends in the catch below, so each call ends in exactly one of success or fail.
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length));
            messageSendCallBack.success();
        } catch (Exception e) {
            if (e instanceof PortUnreachableException) {
                // Lets the provider react to an unreachable collector; the default provider only
                // logs the resolved address.
                addressProvider.handlePortUnreachable();
            }
            // getMessage may return null, and String.valueOf then passes the text null to the
            // callback.
            messageSendCallBack.fail(String.valueOf(e.getMessage()));
            if (httpSender != null) {
                httpSender.sendMessage();
            }
        }
    }
}
