// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry): a joined room.
package com.hyphenate.chat;

import java.util.List;

public class EMChatRoom {
    private final String id;
    private final List<String> members;

    EMChatRoom(String id, List<String> members) {
        this.id = id;
        this.members = members;
    }

    public String getId() {
        return id;
    }

    public List<String> getMemberList() {
        return members;
    }
}
