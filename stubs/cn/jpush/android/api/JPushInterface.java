// Stand-in for the JPush SDK (cn.jpush, not served by any registry; the push cloud is out of reach). It keeps
// what the app sets (debug mode, notification builders) and answers setAliasAndTags on a background
// thread like the SDK: 0 when bound, 6002 (timeout) when init was never called, since then no request
// can reach the push server.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
    private static volatile boolean inited;
    private static volatile boolean debug;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static volatile BasicPushNotificationBuilder defaultBuilder;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void init(Context context) {
        inited = true;
    }

    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        final boolean ok = inited;
        if (callback != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(ok ? 0 : 6002, newAlias, newTags);
                }
            }, "jpush-alias").start();
        }
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        synchronized (builders) {
            builders.put(id, builder);
        }
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }
}
