// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry): sends messages to
// the other members of a room of this process and hands received ones to the listeners (see EMClient).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener l) {
        listeners.add(l);
    }

    public void removeMessageListener(EMMessageListener l) {
        listeners.remove(l);
    }

    public void loadAllConversations() {
    }

    public void sendMessage(final EMMessage message) {
        if (client.user == null || message.getChatType() != EMMessage.ChatType.ChatRoom) {
            return;
        }
        message.from = client.user;
        for (final EMClient other : EMChatRoomManager.othersIn(message.getTo(), client)) {
            EMClient.callbacks.execute(new Runnable() {
                @Override
                public void run() {
                    for (EMMessageListener l : other.chatManager().listeners) {
                        l.onMessageReceived(Collections.singletonList(message));
                    }
                }
            });
        }
    }
}
