/*
 * Lets a receiver report either a delivered message object or a failure text.
 */
package io.miroren.takin.sdk.kafka;

public interface MessageReceiveCallBack {
    void success(Object message);
    void fail(String exceptionMsg);

}
