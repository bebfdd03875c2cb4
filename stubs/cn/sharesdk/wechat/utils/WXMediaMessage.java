// Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils, not served by any registry).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public Object mediaObject;
}
