// Stand-in for Vitamio's VideoView: keeps its source, reports prepared and (after start) completion on the main thread; plays nothing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mPlayer = new MediaPlayer() {
        @Override
        public void stop() {
            pause();
        }
    };
    private Uri mUri;
    private boolean mPlaying;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    private final Runnable mPrepared = new Runnable() {
        @Override
        public void run() {
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mPlayer);
            }
        }
    };

    private final Runnable mCompleted = new Runnable() {
        @Override
        public void run() {
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayer);
            }
        }
    };

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Nothing is loaded: prepared fires on the next main-thread turn whatever the source.
     */
    public void setVideoURI(Uri uri) {
        mUri = uri;
        pause();
        mHandler.removeCallbacks(mPrepared);
        mHandler.post(mPrepared);
    }

    /**
     * Completion is posted at once, so playback ends on the next main-thread turn instead of at
     * the video's end as in Vitamio.
     */
    public void start() {
        mPlaying = true;
        mHandler.removeCallbacks(mCompleted);
        mHandler.post(mCompleted);
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mCompleted);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    // Nothing buffers, nothing is drawn and there is no controller to attach.
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    }

    public void setMediaController(MediaController controller) {
    }

    public void setBufferSize(int bufferSize) {
    }

    public void setVideoLayout(int layout, float aspectRatio) {
    }
}
