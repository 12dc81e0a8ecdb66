/*
 * Plays one video in a Vitamio VideoView, with a hidden media controller, a loading overlay and a
 * portrait/landscape full-screen toggle. onCreate inflates the layout only after the native
 * library check passes. initView must bind the views and listeners before bindData sets the
 * source, because bindData writes to views that assignViews looks up. The player's prepared,
 * buffering and completion callbacks drive the overlay and playback, and needResume carries state
 * from the buffering start event to the buffering end event. The full-screen button switches the
 * player container between its saved size and MATCH_PARENT, keeping the old size in mLastWidth and
 * mLastHeigth.
 */
package cn.brilabex.driving.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.widget.VitamioMediaController;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放页面
 */
public class VideoPlayActivity extends AbsActivity {
    private RelativeLayout mLayoutTitleBar;
    private TextView mTvTitle;
    private RelativeLayout mLayoutPlayer;
    private VideoView mVideoView;
    private VitamioMediaController mMediaController;
    private ImageView mImgFullScreen;
    private String mPath;
    private TextView mTvContent;
    private LinearLayout mVideoLoading;
    /**
     * Set only when buffering interrupts a player that was playing. The buffering-end branch
     * restarts playback only when this is true, and clears it.
     */
    private boolean needResume;
    /**
     * The enter branch of the full-screen toggle saves these and the exit branch writes them back;
     * both stay 0 until the enter branch has run.
     */
    private int mLastWidth = 0;  //记录原来的宽度
    private int mLastHeigth = 0; //记录原来的高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Vitamio library check runs before the layout that holds the Vitamio VideoView is
        // inflated. Without the native libraries it returns false and this screen is left.
        if (!LibsChecker.checkVitamioLibs(this)) return;
        setContentView(R.layout.activity_videoplay);
    }

    private void assignViews() {
        mLayoutTitleBar = (RelativeLayout) findViewById(R.id.layoutTitleBar);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mLayoutPlayer = (RelativeLayout) findViewById(R.id.layoutPlayer);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mMediaController = (VitamioMediaController) findViewById(R.id.mediaController);
        mImgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);
        mVideoLoading = (LinearLayout) findViewById(R.id.video_loading);
        mTvContent = (TextView) findViewById(R.id.tvContent);
        onBackPressed();
    }

    @Override
    protected void initView() {
        // Views must be looked up first, because every listener below and bindData read these
        // fields.
        assignViews();
        mVideoLoading.setVisibility(View.GONE);
        // The controller is attached to the video view but starts hidden, and the loading overlay
        // also stays hidden until bindData sets a source.
        mVideoView.setMediaController(mMediaController);
        mMediaController.setVisibility(View.GONE);
        mVideoView.requestFocus();
        mVideoView.setBufferSize(200);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the video ends the player is stopped, and nothing here rewinds or restarts
                // it.
                mp.stop();
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts by itself as soon as the source is prepared, and the overlay
                // that bindData showed is hidden here.
                mVideoLoading.setVisibility(View.GONE);
                mVideoView.start();
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // what is the info code. Codes other than buffering start and end are ignored, but
                // they are still reported as handled.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Only a player that was actually playing is paused and marked for resume,
                        // so a video the user paused stays paused after buffering ends.
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                            needResume = true;
                        }
                        mVideoLoading.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (needResume) mVideoView.start();
                        needResume = false;
                        mVideoLoading.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mImgFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is keyed on the requested orientation, not the physical one. Landscape
                // means "leave full screen", and any other value means "enter it".
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mLayoutTitleBar.setVisibility(View.GONE);
                    // Requesting landscape here is also what sends the next click to the exit
                    // branch.
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //记录之前的宽高，退出全屏时恢复
                    ViewGroup.LayoutParams params = mLayoutPlayer.getLayoutParams();
                    mLastHeigth = params.height;
                    mLastWidth = params.width;
                    // The old width and height must be copied out before these assignments;
                    // copying afterwards would save MATCH_PARENT, and the exit branch could not
                    // shrink the player back.
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mLayoutPlayer.setLayoutParams(params);
                    mVideoView.setVideoLayout(2, 0);
                    mImgFullScreen.setImageResource(R.mipmap.video_btn_player_smallscreen);
                } else {
                    mLayoutTitleBar.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = mLayoutPlayer.getLayoutParams();
                    WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // The enter branch set FLAG_FULLSCREEN with setFlags, so it is removed here by
                    // masking it out of the window attributes and writing them back.
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mActivity.getWindow().setAttributes(attrs);
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    // Puts back the container size saved when full screen was entered.
                    params.height = mLastHeigth;
                    params.width = mLastWidth;
                    mLayoutPlayer.setLayoutParams(params);
                    mImgFullScreen.setImageResource(R.mipmap.video_btn_player_fullscreen);
                }
            }
        });
    }

    @Override
    protected void bindData() {
        // The path is the base URL followed by the url extra, but the emptiness check below tests
        // the raw extra rather than this combined string.
        mPath = Cons.KEY_BASEURL + getIntent().getStringExtra("url");
        if (Api.isNullOrEmpty(getIntent().getStringExtra("url"))) {
            Api.toastMsg(mActivity, "播放路径为空！");
        } else {
            // Only a combined path that starts with http: goes through setVideoURI; anything else,
            // including an https: address, is handed to setVideoPath.
            if (mPath.startsWith("http:")) {
                mVideoView.setVideoURI(Uri.parse(mPath));
            } else {
                mVideoView.setVideoPath(mPath);
            }
            // The overlay stays visible until onPrepared or the buffering-end branch hides it, and
            // the title and content are set only when a url was given.
            mVideoLoading.setVisibility(View.VISIBLE);
            mTvContent.setText(getIntent().getStringExtra("content"));
            mTvTitle.setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
    }

}
