// Stand-in for the Hyphenate SDK's EMMessage: a cmd message with addressee, body, typed attributes and a status callback.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.Map;

import imservice.ImService;

public class EMMessage {

    public enum Type {
        CMD
    }

    private String from;
    private String to;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private EMCallBack statusCallback;

    private EMMessage() {
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage();
    }

    static EMMessage received(ImService.Message message) {
        EMMessage received = new EMMessage();
        received.from = message.from;
        received.to = message.to;
        received.body = new EMCmdMessageBody(message.action);
        received.attributes.putAll(message.attributes());
        return received;
    }

    /** This message as the service carries it, sent from the given account. */
    ImService.Message toServiceMessage(String sender) {
        String action = body instanceof EMCmdMessageBody ? ((EMCmdMessageBody) body).action() : null;
        from = sender;
        return new ImService.Message(sender, to, action, attributes);
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, long value) {
        attributes.put(name, value);
    }

    /** Throws if the attribute is absent or not a String. */
    public String getStringAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (!(value instanceof String)) {
            throw new HyphenateException("no string attribute " + name);
        }
        return (String) value;
    }

    /** The default if the attribute is absent or not a long. */
    public long getLongAttribute(String name, long defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Long || value instanceof Integer ? ((Number) value).longValue() : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack statusCallback() {
        return statusCallback;
    }
}
