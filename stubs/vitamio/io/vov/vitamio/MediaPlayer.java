// Stand-in for Vitamio's MediaPlayer: the constants and listeners VideoView reports with; it plays nothing.
package io.vov.vitamio;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * Empty here; Vitamio's stop halts playback.
     */
    public void stop() {
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }
}
