/*
 * Stand-in for the Baidu location SDK (a device, not rebuilt). While started, it reports the
 * city and district of the settings eshow.location_city and eshow.location_district to its
 * listeners on the main thread, once per scan span; without the city setting it has no fix and
 * reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            String city = System.getProperty("eshow.location_city");
            if (city != null) {
                BDLocation location = new BDLocation(city, System.getProperty("eshow.location_district", ""));
                for (BDLocationListener listener : mListeners) {
                    listener.onReceiveLocation(location);
                }
            }
            if (mOption.scanSpan > 0) {
                mHandler.postDelayed(this, mOption.scanSpan);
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

    public void start() {
        mHandler.removeCallbacks(mScan);
        mHandler.post(mScan);
    }

    public void stop() {
        mHandler.removeCallbacks(mScan);
    }
}
