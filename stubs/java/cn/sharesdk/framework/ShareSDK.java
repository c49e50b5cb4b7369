// Stand-in for the ShareSDK framework (not served): gives the platform of a name (Wechat, QQ, ...).
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
