// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): a share target. share() records what was
// shared in ShareSDK.getShared() and reports completion (or an error when nothing is given to share) to the
// listener on the main thread. No network: the social apps are out of reach here.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * share() counts as empty when params is null or its title, text, url, imageUrl and imagePath are
 * all empty; only non-empty shares are recorded, as a copy of their map. With no listener set,
 * nothing is reported. The result map holds only the "platform" name, and onCancel is never called
 * in this stub, which reaches no social app or server, unlike ShareSDK.
 */
public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void share(final ShareParams params) {
        final boolean empty = params == null || (TextUtils.isEmpty(params.getTitle())
                && TextUtils.isEmpty(params.getText()) && TextUtils.isEmpty(params.getUrl())
                && TextUtils.isEmpty(params.getImageUrl()) && TextUtils.isEmpty(params.getImagePath()));
        if (!empty) {
            ShareSDK.record(this, params);
        }
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (empty) {
                    l.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                } else {
                    HashMap<String, Object> res = new HashMap<>();
                    res.put("platform", name);
                    l.onComplete(Platform.this, ACTION_SHARE, res);
                }
            }
        });
    }

    /** The content of one share, kept under the ShareSDK parameter names (title, titleUrl, text, url, ...). */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public ShareParams() {
        }

        public ShareParams(Map<String, ?> map) {
            if (map != null) {
                values.putAll(map);
            }
        }

        public void set(String key, Object value) {
            values.put(key, value);
        }

        private String str(String key) {
            Object v = values.get(key);
            return v == null ? null : String.valueOf(v);
        }

        public void setTitle(String s) { set("title", s); }
        public void setTitleUrl(String s) { set("titleUrl", s); }
        public void setText(String s) { set("text", s); }
        public void setComment(String s) { set("comment", s); }
        public void setSite(String s) { set("site", s); }
        public void setSiteUrl(String s) { set("siteUrl", s); }
        public void setUrl(String s) { set("url", s); }
        public void setImageUrl(String s) { set("imageUrl", s); }
        public void setImagePath(String s) { set("imagePath", s); }
        public void setShareType(int type) { set("shareType", type); }

        public String getTitle() { return str("title"); }
        public String getTitleUrl() { return str("titleUrl"); }
        public String getText() { return str("text"); }
        public String getUrl() { return str("url"); }
        public String getImageUrl() { return str("imageUrl"); }
        public String getImagePath() { return str("imagePath"); }

        public int getShareType() {
            Object v = values.get("shareType");
            return v instanceof Integer ? (Integer) v : 0;
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }
}
