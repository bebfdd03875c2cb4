// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry; the chat cloud is
// out of reach). Chat inside this process: clients log in with a user name, join rooms by id, and a message
// sent to a room reaches the message listeners of every other client in that room, on a background thread
// like the SDK's. getInstance() is the app's client; newInstance() makes another one in this process (another
// room member, e.g. for tests). A user logging in on a second client disconnects the first with 206.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    /** the callback thread of all clients */
    static final ExecutorService callbacks = Executors.newSingleThreadExecutor();
    /** user name -> the client it is logged in on */
    private static final Map<String, EMClient> online = new HashMap<>();
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private EMOptions options = new EMOptions();
    private boolean inited;
    private boolean debug;
    volatile String user;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public static EMClient newInstance() {
        EMClient c = new EMClient();
        c.inited = true;
        return c;
    }

    public void init(Context context, EMOptions options) {
        this.options = options == null ? new EMOptions() : options;
        inited = true;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener l) {
        connectionListeners.add(l);
    }

    public void removeConnectionListener(EMConnectionListener l) {
        connectionListeners.remove(l);
    }

    /** true while a user is logged in on this client (the SDK's auto-login keeps it across starts) */
    public boolean isLoggedInBefore() {
        return user != null && options.autoLogin;
    }

    public String getCurrentUser() {
        return user;
    }

    public void login(final String name, final String password, final EMCallBack cb) {
        final int code;
        final String msg;
        EMClient other = null;
        synchronized (online) {
            if (!inited) {
                code = 1;
                msg = "SDK not initialized";
            } else if (user != null) {
                code = 200;
                msg = "User is already login";
            } else if (TextUtils.isEmpty(name)) {
                code = 101;
                msg = "Invalid user name";
            } else if (TextUtils.isEmpty(password)) {
                code = 102;
                msg = "Invalid password";
            } else {
                code = 0;
                msg = null;
                other = online.put(name, this);
                user = name;
            }
        }
        if (other != null && other != this) {
            other.kickedOff();
        }
        callbacks.execute(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    for (EMConnectionListener l : connectionListeners) {
                        l.onConnected();
                    }
                    if (cb != null) {
                        cb.onSuccess();
                    }
                } else if (cb != null) {
                    cb.onError(code, msg);
                }
            }
        });
    }

    private void kickedOff() {
        chatroomManager.leaveAll();
        user = null;
        callbacks.execute(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener l : connectionListeners) {
                    l.onDisconnected(206);
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack cb) {
        chatroomManager.leaveAll();
        synchronized (online) {
            if (user != null && online.get(user) == this) {
                online.remove(user);
            }
            user = null;
        }
        callbacks.execute(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }
}
