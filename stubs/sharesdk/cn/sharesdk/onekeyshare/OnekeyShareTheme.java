// Stand-in for ShareSDK's OnekeyShare: the dialog theme.
package cn.sharesdk.onekeyshare;

/**
 * Only CLASSIC here; ShareSDK also defines SKYBLUE.
 */
public enum OnekeyShareTheme {
    CLASSIC
}
