// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker on the map, as its click listener is given it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private LatLng mPosition;

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }
}
