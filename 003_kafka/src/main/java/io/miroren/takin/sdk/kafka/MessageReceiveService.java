/*
 * Defines a message receiver with init and stop methods; receive filters by type names and reports
 * through MessageReceiveCallBack.
 */
package io.miroren.takin.sdk.kafka;

import java.util.List;

public interface MessageReceiveService {

    void init();

    void stop();

    void receive(List<String> messageTypes, MessageReceiveCallBack messageReceiveCallBack);

}
