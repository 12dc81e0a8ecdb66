// Stand-in for ShareSDK: showUser reports the account in driving.share.<NAME>.id/name/icon, or a cancel when no id is set.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Nothing is asked of the platform's server here: the account is read from system properties
     * on the main thread, and a missing id gives onCancel, never onError.
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String key = "driving.share." + mName + ".";
                String id = System.getProperty(key + "id");
                if (TextUtils.isEmpty(id)) {
                    mListener.onCancel(Platform.this, ACTION_USER_INFOR);
                    return;
                }
                mDb.mUserId = id;
                mDb.mUserName = System.getProperty(key + "name", "");
                mDb.mUserIcon = System.getProperty(key + "icon", "");
                mListener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
            }
        });
    }
}
