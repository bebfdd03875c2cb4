// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry): a text message
// with string attributes; getStringAttribute throws for a missing one, as the SDK does.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final EMMessageBody body;
    private final String to;
    String from;
    private ChatType chatType = ChatType.Chat;
    private final Map<String, String> attributes = new HashMap<>();
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(EMMessageBody body, String to) {
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(new EMTextMessageBody(content), to);
    }

    public void setChatType(ChatType type) {
        chatType = type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    /**
     * Only string values are kept in this stub; the SDK's EMMessage also has setAttribute
     * overloads for int, long, boolean and JSON values.
     */
    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public String getStringAttribute(String key) throws HyphenateException {
        synchronized (attributes) {
            if (!attributes.containsKey(key)) {
                throw new HyphenateException(500, "attribute " + key + " not found");
            }
            return attributes.get(key);
        }
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
