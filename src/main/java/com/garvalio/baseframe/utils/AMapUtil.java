/*
 * Gets a single AMap location fix and passes it to the listener only when it has no error.
 * getInstance holds one shared object, but each initLocation call creates, starts and then
 * destroys its own client.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：单次定位，成功（错误码为 0）才回调
 */
public class AMapUtil {

    private static AMapUtil mInstance;

    public interface OnLocationSuccessListener {
        void onLocation(AMapLocation location);
    }

    public static synchronized AMapUtil getInstance() {
        if (mInstance == null) {
            mInstance = new AMapUtil();
        }
        return mInstance;
    }

    public void initLocation(Context context, final OnLocationSuccessListener listener) {
        final AMapLocationClient mLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is stopped and destroyed on its first callback, whether a fix or an
                // error, so each client is used once.
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                // A non-zero error code is dropped and the listener is not called.
                if (location.getErrorCode() == 0) {
                    listener.onLocation(location);
                }
            }
        });
        mLocationClient.startLocation();
    }
}
