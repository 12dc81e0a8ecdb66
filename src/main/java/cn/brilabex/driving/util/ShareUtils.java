/*
 * Opens the one-key share dialog for the app and reports share outcomes as toasts. showShare
 * configures an OnekeyShare with the app's title, text, page URL and image. The listener callbacks
 * put the outcome code in arg1 (1 complete, 2 error, 3 cancel), the action in arg2 and the
 * platform or error in obj. They then pass the message to UIHandler, which calls handleMessage to
 * build the toast text.
 */
package cn.brilabex.driving.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.brilabex.driving.App;
import cn.brilabex.driving.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.mob.tools.utils.UIHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 分享功能
 *
 */
public class ShareUtils implements Handler.Callback, PlatformActionListener {
    private static ShareUtils instanceUtils = null;

    /**
     * Created on the first call and reused afterwards; the class holds no per-share state.
     */
    public static ShareUtils getShareUtils() {
        if (instanceUtils == null) {
            instanceUtils = new ShareUtils();
        }
        return instanceUtils;
    }

    /**
     * Turns an action code from the listener callbacks into a readable name for the toast. Codes
     * not listed, such as 3 or 4, give UNKNOWN.
     */
    public String actionToString(int action) {
        switch (action) {
            case 1: {
                return "ACTION_AUTHORIZING";
            }
            case 2: {
                return "ACTION_GETTING_FRIEND_LIST";
            }
            case 6: {
                return "ACTION_FOLLOWING_USER";
            }
            case 5: {
                return "ACTION_SENDING_DIRECT_MESSAGE";
            }
            case 7: {
                return "ACTION_TIMELINE";
            }
            case 8: {
                return "ACTION_USER_INFOR";
            }
            case 9: {
                return "ACTION_SHARE";
            }
        }
        return "UNKNOWN";
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // Unlike the other callbacks, obj carries the Throwable rather than the Platform, which is
        // why the error branch of handleMessage reads a class name instead of a platform name.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String text = actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1: { // 成功
                Platform plat = (Platform) msg.obj;
                String platName = plat.getName();
                text = platName + " completed at " + text;
                break;
            }
            case 2: { // 失败
                // Matching on the simple class name avoids referencing the WeChat exception
                // classes directly, and both WeChat cases show the same unavailable-client text.
                String expName = msg.obj.getClass().getSimpleName();
                // 行为这段全部是为了适配微信专用
                if ("WechatClientNotExistException".equals(expName)) {
                    text = getContext().getString(
                            R.string.wechat_client_inavailable);
                    break;
                }
                if ("WechatTimelineNotSupportedException".equals(expName)) {
                    text = getContext().getString(
                            R.string.wechat_client_inavailable);
                    break;
                }
                text = getContext().getString(R.string.share_failed);
                break;
            }
            case 3: { // 取消
                Platform plat = (Platform) msg.obj;
                String platName = plat.getName();
                text = platName + " canceled at " + text;
                break;
            }
        }
        // An arg1 outside 1 to 3 leaves only the action name as the toast text.
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
        return false;
    }

    public Context getContext() {
        // Always resolves through App's instance, so App must be initialised before any share or
        // toast.
        return App.getInstanceApp().getApplicationContext();
    }

    public void showShare(boolean silent, String platform,
                          boolean captureView) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("牛驾学车");
        // The same share page URL also appears in sharetext and shareUrl; keep all three in
        // step.
        oks.setTitleUrl("http://driving-app.example/fenxiang/index.html");
        String sharetext = "我正在使用牛驾学车，你也一起来吧。" +
                "下载地址：http://" +
                "driving-app.example/fenxiang/index.html";
        oks.setText(sharetext);
        oks.setImagePath(App.TEST_IMAGE);
        String shareUrl="http://" +
                "driving-app.example/fenxiang/index.html";
        try {
            // If the conversion throws, the original string is kept.
            shareUrl=toUTF_8(shareUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        oks.setUrl(shareUrl);
        oks.setFilePath(App.TEST_IMAGE);
        oks.setComment(getContext().getResources().getString(R.string.share));
        oks.setSite(getContext().getResources().getString(R.string.app_name));
        oks.setVenueName(getContext().getResources().getString(R.string.app_name));
        oks.setVenueDescription(sharetext);
        oks.setSilent(silent);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // A null platform leaves it unset on the share.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setDialogMode();
        oks.show(getContext());
    }

    /**
     * Encodes with the platform default charset and decodes those bytes as UTF-8; a null input
     * gives null.
     */
    public String toUTF_8(String s) throws UnsupportedEncodingException {
        if(s!=null){
            byte bs[]=s.getBytes();
            return new String(bs,"UTF-8");
        }
        return null;
    }

    /**
     * Runs a non-silent share with no preset platform.
     */
    public void doShare() {
        showShare(false, null, false);
    }
}
