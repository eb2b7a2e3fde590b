// Stand-in for the Easemob chat SDK's com.easemob.chat.EMMessage: a text message of the chat service, to a chat group
// or an account, with its attributes (int or String values); reading an attribute it lacks throws EaseMobException.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type { TXT }

    final String msgId;
    final String from;
    final String to;
    final boolean group;
    final String body;
    final Map<String, Object> attributes;

    EMMessage(String msgId, String from, String to, boolean group, String body, Map<String, Object> attributes) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.group = group;
        this.body = body;
        this.attributes = attributes;
    }

    /** A text to send from the logged-in account to a chat group or an account. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(null, EMChatManager.getInstance().getCurrentUser(), to, false, content, new HashMap<String, Object>());
    }

    public String getMsgId() {
        return msgId;
    }

    /** The conversation it belongs to: the chat group for a group message, else the sender. */
    public String getUserName() {
        return group ? to : from;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Type getType() {
        return Type.TXT;
    }

    /** The text. */
    public String getBody() {
        return body;
    }

    public void setAttribute(String attr, String value) {
        attributes.put(attr, value);
    }

    public int getIntAttribute(String attr) throws EaseMobException {
        Object v = attributes.get(attr);
        if (!(v instanceof Number)) throw new EaseMobException(0, "no int attribute " + attr);
        return ((Number) v).intValue();
    }

    public String getStringAttribute(String attr) throws EaseMobException {
        Object v = attributes.get(attr);
        if (!(v instanceof String)) throw new EaseMobException(0, "no string attribute " + attr);
        return (String) v;
    }
}
