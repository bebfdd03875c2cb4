// Stand-in for ShareSDK's WeChat app-extension object (cn.sharesdk.wechat.utils, not served by any registry).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
    public String filePath;
}
