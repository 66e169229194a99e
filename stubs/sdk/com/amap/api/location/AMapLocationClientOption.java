// Stand-in for the AMap location SDK: request options (the stand-in always answers once).
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean mOnceLocation;

    public void setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
    }
}
