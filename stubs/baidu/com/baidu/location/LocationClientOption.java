// Stand-in for the Baidu location SDK (com.baidu.location): the options a LocationClient is given.
package com.baidu.location;

public class LocationClientOption {
    boolean mIsNeedAddress;
    String mCoorType;
    int mScanSpan;

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    /**
     * Ignored here: reported positions are never converted.
     */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
