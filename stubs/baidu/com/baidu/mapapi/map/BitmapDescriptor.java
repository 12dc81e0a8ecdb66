// Stand-in for the Baidu map SDK (com.baidu.mapapi): keeps the resource or view an image was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final int mResourceId;
    final View mView;

    BitmapDescriptor(int resourceId, View view) {
        mResourceId = resourceId;
        mView = view;
    }
}
