package io.miroren.takin.sdk.kafka;

import java.util.Map;

/**
 * Only the topic and Object send forms take an HttpSender fallback; the byte-type form has none
 * and passes the case and trace ids directly.
 */
public interface MessageSendService {

    void init();

    void stop();

    /**
     * 发送业务消息
     *
     * @param topic             消息topic
     * @param extraParams       额外业务参数
     * @param message           消息主体(已转换)
     * @param messageSendCallBack  消息发送后回调
     * @param httpSender        kafka不可用时采用的http发送器
     */
    void send(String topic, Map<String, String> extraParams, String message,
            MessageSendCallBack messageSendCallBack, HttpSender httpSender);
    /**
     * 发送消息
     */
    void send(byte type, int responseCode, String caseId, String traceId, MessageSendCallBack messageSendCallBack);

    /**
     * 发送消息
     */
    void send(Object object, MessageSendCallBack messageSendCallBack, HttpSender httpSender);
}
