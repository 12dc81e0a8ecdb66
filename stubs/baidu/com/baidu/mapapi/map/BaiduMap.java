// Stand-in for the Baidu map SDK (com.baidu.mapapi): takes the markers, map status, InfoWindow and click listener the app gives it; it draws no map.
package com.baidu.mapapi.map;

public class BaiduMap {

    BaiduMap() {
    }

    public void addOverlay(OverlayOptions options) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    /**
     * Dropped here, so no marker click ever reaches it, unlike on a Baidu map.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void showInfoWindow(InfoWindow infoWindow) {
    }

    public void hideInfoWindow() {
    }

    public void clear() {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
