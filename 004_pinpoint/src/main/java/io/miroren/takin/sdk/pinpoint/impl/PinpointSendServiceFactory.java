/*
 * Builds a fresh PinpointSendServiceImpl on every call and runs its init before returning it as a
 * MessageSendService.
 */
package io.miroren.takin.sdk.pinpoint.impl;

import io.miroren.takin.sdk.kafka.MessageSendService;

public class PinpointSendServiceFactory {

    /**
     * 获取已初始化的MessageSendService实例
     */
    public MessageSendService getKafkaMessageInstance() {
        PinpointSendServiceImpl instance = new PinpointSendServiceImpl();
        instance.init();
        return instance;
    }
}
