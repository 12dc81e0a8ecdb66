// Stand-in for the Baidu map SDK (com.baidu.mapapi): what is passed to BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
