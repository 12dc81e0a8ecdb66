/*
 * Shows one place on a Baidu map. The title, latitude and longitude come from the launching
 * intent; a draggable marker is placed at that point and the map is centred on it. When the intent
 * also carries a non-empty "address", tapping the marker opens an info window with that address.
 * Tapping the window then moves the marker and hides the window. initView must run before
 * bindData, because bindData uses the map and title view that initView looks up.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.brilabex.driving.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class BaseMapActivity extends AbsActivity {
    private BaiduMap mBaiduMap = null;
    private MapView mMapView = null;
    private TextView textView;
    private String lat,lng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_map);
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        textView = (TextView) findViewById(R.id.tvTitle);
        onBackPressed();
    }

    @Override
    protected void bindData() {
        textView.setText(getIntent().getStringExtra("drivingname"));
         // Both extras go through Float.parseFloat, so a missing or non-numeric "lat" or "lng"
         // throws here. Float keeps only about seven significant digits, so a value such as
         // 116.404123 may reach LatLng slightly rounded.
         lat = getIntent().getStringExtra("lat");
         lng = getIntent().getStringExtra("lng");
        LatLng latLng = new LatLng(Float.parseFloat(lat), Float.parseFloat(lng));
        // zIndex 9 draws this marker above overlays with a lower z-index, and draggable lets the
        // user move it by long-press and drag.
        OverlayOptions ooA = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)).zIndex(9).draggable(true);
        mBaiduMap.addOverlay(ooA);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(u);
        // The listener is installed only when an address exists, so without one, tapping the
        // marker opens no window.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("address"))){
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                public boolean onMarkerClick(final Marker marker) {
                    //创建InfoWindow展示的view
                    Button button = new Button(getApplicationContext());
                    button.setBackgroundResource(R.mipmap.popup);

                    button.setText(getIntent().getStringExtra("address"));
                    button.setTextColor(mActivity.getResources().getColor(R.color.black));
                    button.setPadding(10,10,10,10);
                    //创建InfoWindow的点击事件监听者
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {
                            LatLng ll = marker.getPosition();
                            // Shifts the marker 0.005 degrees north and east: a marker at (30.000,
                            // 120.000) ends up at (30.005, 120.005), and each later tap on the
                            // window adds another 0.005.
                            LatLng ll2 = new LatLng(ll.latitude + 0.005,
                                    ll.longitude + 0.005);
                            marker.setPosition(ll2); //设置marker新的经纬度
                          mBaiduMap.hideInfoWindow();
                        }
                    };
                    //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                    LatLng ll = marker.getPosition();
                    // The window is built from a bitmap snapshot of the button, so the button
                    // never receives clicks itself; taps reach only the info-window listener.
                    InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
                    //显示InfoWindow
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    // Returning true marks the marker tap as handled.
                    return true;
                }
            });
        }
    }
    @Override
    public void onEventMainThread(Object evt) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overlays are cleared through the BaiduMap before the MapView that owns it is destroyed.
        mBaiduMap.clear();
        mMapView.onDestroy();
    }
}
