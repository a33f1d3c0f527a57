// Stand-in for the Hyphenate SDK's EMChatManager: sends cmd messages through imservice.ImService and hands the ones addressed to the logged-in account to the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import imservice.ImService;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /** On the delivery thread: onSuccess once the service took the message, onError(USER_NOT_LOGIN) if the sender is not logged in. */
    public void sendMessage(final EMMessage message) {
        ImService.post(new Runnable() {
            @Override
            public void run() {
                String from = client.currentUser();
                boolean sent = from != null && ImService.send(client.endpoint, message.toServiceMessage(from));
                client.log((sent ? "sent " : "not logged in, not sent ") + message.getTo());
                EMCallBack callback = message.statusCallback();
                if (callback == null) {
                    return;
                }
                if (sent) {
                    callback.onSuccess();
                } else {
                    callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
                }
            }
        });
    }

    /** The stand-in keeps no conversations, so there is nothing to load. */
    public void loadAllConversations() {
    }

    void received(ImService.Message message) {
        if (!message.to.equals(client.currentUser())) {
            return;
        }
        List<EMMessage> messages = new ArrayList<>();
        messages.add(EMMessage.received(message));
        for (EMMessageListener listener : listeners) {
            listener.onCmdMessageReceived(messages);
        }
    }

    void reset() {
        listeners.clear();
    }
}
