// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain FrameLayout holding its BaiduMap; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    // No map is drawn, so there is nothing to release.
    public void onDestroy() {
    }
}
