// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate, not served by any registry): see chat.EMClient.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
