// Stand-in for the Baidu location SDK: start() reports driving.location.lat/lng/addr (default Xi'an) on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption;
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("driving.location.lat", "34.2583")),
                    Double.parseDouble(System.getProperty("driving.location.lng", "108.9470")),
                    mOption != null && mOption.mIsNeedAddress
                            ? System.getProperty("driving.location.addr", "陕西省西安市雁塔区小寨东路1号") : null);
            for (BDLocationListener listener : mListeners) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * Posts a single report to the main looper whatever the scan span is; the Baidu client keeps
     * reporting at each scan span once the span is 1000 ms or more.
     */
    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }
}
