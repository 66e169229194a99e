// Stand-in for the AMap location SDK: a fix with its error code (0 = success) and city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int mErrorCode;
    private String mErrorInfo = "";
    private String mCity = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }
}
