// Stand-in for the Baidu location SDK (com.baidu.location): one reported position.
package com.baidu.location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final String mAddrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }
}
