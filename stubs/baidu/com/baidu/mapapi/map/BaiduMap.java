// Stand-in for the Baidu map SDK (com.baidu.mapapi): keeps the markers, map status, InfoWindow and click listener it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Marker> mOverlays = new ArrayList<Marker>();
    private MapStatusUpdate mMapStatus;
    private InfoWindow mInfoWindow;
    private OnMarkerClickListener mOnMarkerClickListener;

    BaiduMap() {
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(new Marker(((MarkerOptions) options).mPosition));
    }

    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    public void clear() {
        mOverlays.clear();
        mInfoWindow = null;
    }

    public List<Marker> getOverlays() {
        return mOverlays;
    }

    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
