// Stand-in for the AMap location SDK: startLocation takes Android's last known fix (gps, then
// network), names its city with android.location.Geocoder and hands it to the listener at once;
// without a fix (or without the permission) the listener gets a non-zero error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    /** 缺少定位权限 */
    public static final int ERROR_NO_PERMISSION = 12;
    /** 没有可用的位置 */
    public static final int ERROR_NO_LOCATION = 4;

    private Context mContext;
    private AMapLocationClientOption mOption;
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * Answers at once on the calling thread, and the option given to setLocationOption is never
     * read. The AMap SDK locates in the background according to its options.
     */
    public void startLocation() {
        AMapLocation result;
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                result = new AMapLocation(last);
                result.setCity(getCity(last));
            } else {
                result = error(ERROR_NO_LOCATION, "no location");
            }
        } catch (SecurityException e) {
            result = error(ERROR_NO_PERMISSION, "no location permission");
        }
        if (mListener != null) {
            mListener.onLocationChanged(result);
        }
    }

    /**
     * The empty body stops nothing, unlike the AMap SDK, where this ends location updates.
     */
    public void stopLocation() {
    }

    public void onDestroy() {
        mListener = null;
    }

    private AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private String getCity(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> list = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                return list.get(0).getLocality();
            }
        } catch (IOException e) {
            // 无法解析城市
        }
        return "";
    }
}
