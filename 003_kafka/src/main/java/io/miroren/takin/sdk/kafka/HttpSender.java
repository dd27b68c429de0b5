/*
 * Declares one no-argument method, so each implementation must hold its own message data.
 */
package io.miroren.takin.sdk.kafka;

/**
 * kafka暂不可用时候的http发送器
 */
public interface HttpSender {
    void sendMessage();
}
