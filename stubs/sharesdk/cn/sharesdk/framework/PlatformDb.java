// Stand-in for ShareSDK: the signed-in account of a Platform.
package cn.sharesdk.framework;

/**
 * Holds no access token, unlike ShareSDK's.
 */
public class PlatformDb {
    String mUserId;
    String mUserName;
    String mUserIcon;

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }
}
