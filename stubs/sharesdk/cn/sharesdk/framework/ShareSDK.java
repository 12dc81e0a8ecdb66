// Stand-in for ShareSDK (sign-in and share service): hands out the Platform for a platform name.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
