// Stand-in for the iFlytek speech SDK: speaks through Android's TextToSpeech and reports begin and completion on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechSynthesizer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextToSpeech mTts;
    private SynthesizerListener mListener;
    private int mUtterance;

    private SpeechSynthesizer(Context context) {
        mTts = new TextToSpeech(context.getApplicationContext(), null);
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                report(utteranceId, true);
            }

            @Override
            public void onDone(String utteranceId) {
                report(utteranceId, false);
            }

            @Override
            public void onError(String utteranceId) {
                report(utteranceId, false);
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context);
    }

    // Voice, speed, volume and engine are left to the system TextToSpeech.
    public void setParameter(String key, String value) {
    }

    public void startSpeaking(String text, SynthesizerListener listener) {
        mListener = listener;
        String utteranceId = String.valueOf(++mUtterance);
        if (mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) != TextToSpeech.SUCCESS) {
            report(utteranceId, true);
            report(utteranceId, false);
        }
    }

    public void stopSpeaking() {
        mUtterance++;
        mTts.stop();
    }

    public boolean destroy() {
        stopSpeaking();
        mTts.shutdown();
        return true;
    }

    private void report(final String utteranceId, final boolean begin) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!utteranceId.equals(String.valueOf(mUtterance))) {
                    return;
                }
                if (begin) {
                    mListener.onSpeakBegin();
                } else {
                    mListener.onCompleted(null);
                }
            }
        });
    }
}
