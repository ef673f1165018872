/*
 * Stand-in for AMap (Gaode) location SDK (com.amap.api.location); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * startLocation reports the position of the songzi.location setting to the listener on the main
 * thread, once (onceLocation) or every interval until stopLocation; without the setting it reports
 * errorCode 1 ("songzi.location 未设置").
 */
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = current();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    /**
     * The context is ignored here, whereas the AMap SDK client uses it to reach the device's
     * location services.
     */
    public AMapLocationClient(Context context) {
    }

    /** The position of the songzi.location setting, as a fix (errorCode 1 when it is not set). */
    static AMapLocation current() {
        AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
        LocationSetting s = LocationSetting.get();
        if (s == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_INVALID_PARAMETER);
            location.setErrorInfo(LocationSetting.PROPERTY + " 未设置");
            return location;
        }
        location.setLatitude(s.latitude);
        location.setLongitude(s.longitude);
        // Accuracy is a fixed 10 metres here rather than a measured value.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setAddress(s.address);
        return location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
