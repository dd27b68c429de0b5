package io.miroren.takin.sdk.kafka;

/**
 * Reports one send's outcome; a failure carries only its message text.
 */
public interface MessageSendCallBack {

    /**
     * 消息发送成功
     */
    void success();

    /**
     * 消息发送失败
     * @param exceptionMsg 异常信息
     */
    void fail(String exceptionMsg);
}
