/*
 * Shows the splash layout, then after 2000 ms sends a JUMP message to its own Handler.
 * handleMessage opens WelcomeActivity when the first-start preference is true or absent, otherwise
 * HomeActivity, and then finishes the splash. onDestroy clears the Handler queue so a splash
 * closed early never navigates.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Prefs;

/**
 * 开机动画
 */
public class SplashActivity extends AbsActivity implements Handler.Callback {

    private ImageView mImgContent;

    private Handler mHandler;

    private static final String KEY_START = "START";

    private final int JUMP = 0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        mImgContent = (ImageView) findViewById(R.id.imgContent);
    }

    @Override
    protected void bindData() {
        // The activity itself is the Handler's callback, so messages land in handleMessage.
        mHandler = new Handler(this);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable only forwards to handleMessage, which keeps the navigation
                // choice in one place.
                mHandler.sendEmptyMessage(JUMP);
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the jump drops it, so no screen opens after the splash is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventMainThread(Object o) {

    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case JUMP:
                // A missing preference defaults to true, so a fresh install goes to
                // WelcomeActivity.
                if (Prefs.with(mActivity).getBoolean(Cons.KEY_PREFS_FIRSTSTART, true)) {
                    startActivity(new Intent(mActivity, WelcomeActivity.class));
                } else {
                    startActivity(new Intent(mActivity, HomeActivity.class));
                }
                // Finishing keeps the splash off the back stack.
                mActivity.finish();
                break;
        }
        return false;
    }

}
