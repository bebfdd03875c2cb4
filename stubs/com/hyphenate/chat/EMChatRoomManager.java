// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry): the rooms of this
// process, id -> member clients (see EMClient).
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatRoomManager {
    private static final Map<String, Set<EMClient>> rooms = new HashMap<>();
    private final EMClient client;

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    /**
     * A room id that no client joined before is made on the first join in this stub, so any
     * non-empty id is valid; the Hyphenate SDK only joins rooms that already exist on its server.
     */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> cb) {
        final boolean ok = client.user != null && roomId != null && !roomId.isEmpty();
        final List<String> names = new ArrayList<>();
        if (ok) {
            synchronized (rooms) {
                Set<EMClient> set = rooms.get(roomId);
                if (set == null) {
                    set = new LinkedHashSet<>();
                    rooms.put(roomId, set);
                }
                set.add(client);
                for (EMClient c : set) {
                    names.add(c.user);
                }
            }
        }
        EMClient.callbacks.execute(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (ok) {
                    cb.onSuccess(new EMChatRoom(roomId, names));
                } else if (client.user == null) {
                    cb.onError(201, "User is not logged in");
                } else {
                    cb.onError(600, "Invalid chat room id");
                }
            }
        });
    }

    public void leaveChatRoom(String roomId) {
        synchronized (rooms) {
            Set<EMClient> set = rooms.get(roomId);
            if (set != null) {
                set.remove(client);
            }
        }
    }

    void leaveAll() {
        synchronized (rooms) {
            for (Set<EMClient> set : rooms.values()) {
                set.remove(client);
            }
        }
    }

    /** the other members of the room, when the sender is one of them */
    static List<EMClient> othersIn(String roomId, EMClient sender) {
        List<EMClient> res = new ArrayList<>();
        synchronized (rooms) {
            Set<EMClient> set = rooms.get(roomId);
            if (set != null && set.contains(sender)) {
                for (EMClient c : set) {
                    if (c != sender) {
                        res.add(c);
                    }
                }
            }
        }
        return res;
    }
}
