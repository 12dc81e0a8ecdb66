/*
 * Builds Baidu location options asking for street address, bd09ll coordinates and a fix every 1000
 * ms; lat and lng are shared static fields for the latest coordinates, 0 until written.
 */
package cn.brilabex.driving.util;

import com.baidu.location.LocationClientOption;

/**
 * 定位参数, 及最近一次定位的经纬度
 */
public class BaiduLocationOption {
    public static double lat;
    public static double lng;

    public static LocationClientOption newInstance() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        return option;
    }
}
