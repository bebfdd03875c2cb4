// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry): see chat.EMClient.
// onDisconnected gets 206 when the same user logs in on another client.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
