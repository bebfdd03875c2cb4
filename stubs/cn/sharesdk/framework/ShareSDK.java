// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): hands out the platforms by name and keeps
// the record of what was shared in this process (platform name and parameters), which tests can read.
package cn.sharesdk.framework;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** One recorded share. */
    public static class Shared {
        public final String platform;
        public final Platform.ShareParams params;

        Shared(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    private static final List<Shared> shared = Collections.synchronizedList(new ArrayList<Shared>());


    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }

    static void record(Platform p, Platform.ShareParams params) {
        shared.add(new Shared(p.getName(), new Platform.ShareParams(params.toMap())));
    }

    public static List<Shared> getShared() {
        synchronized (shared) {
            return new ArrayList<>(shared);
        }
    }
}
