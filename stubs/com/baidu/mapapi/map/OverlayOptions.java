// Stand-in for the Baidu map SDK: what BaiduMap.addOverlay draws (here only markers).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
