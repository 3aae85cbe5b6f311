// Stand-in for the Baidu map SDK: a picture shown above a position (yOffset in pixels, negative is up).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final BitmapDescriptor picture;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor picture, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.picture = picture;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}
}
