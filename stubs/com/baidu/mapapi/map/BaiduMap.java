// Stand-in for the Baidu map SDK: the map's state (centre, zoom, markers, info window, my position), shown by MapView.
package com.baidu.mapapi.map;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final List<View> markers = new ArrayList<View>();
	/** The real SDK's default centre and zoom. */
	LatLng centre = new LatLng(39.915, 116.404);
	float zoom = 12;
	private OnMarkerClickListener markerClickListener;
	private boolean myLocationEnabled;
	private View myLocation, infoWindow;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (!enabled && myLocation != null) {
			view.removeView(myLocation);
			myLocation = null;
		}
	}

	public void setMyLocationData(MyLocationData data) {
		if (!myLocationEnabled) return;
		LatLng at = new LatLng(data.latitude, data.longitude);
		if (myLocation == null) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(0xFF1E88E5);
			dot.setStroke(3, 0xFFFFFFFF);
			myLocation = new View(view.getContext());
			myLocation.setBackgroundDrawable(dot);
			view.addView(myLocation, new MapView.Pos((int) (16 * view.getResources().getDisplayMetrics().density), at, 0, 0.5f));
		} else {
			((MapView.Pos) myLocation.getLayoutParams()).at = at;
			view.requestLayout();
		}
	}

	public Marker addOverlay(OverlayOptions options) {
		// Only markers are supported: any other OverlayOptions throws ClassCastException here,
		// unlike the Baidu SDK, which also draws polylines, circles and other overlays.
		MarkerOptions markerOptions = (MarkerOptions) options;
		final Marker marker = new Marker(markerOptions);
		ImageView v = new ImageView(view.getContext());
		if (markerOptions.icon != null) markerOptions.icon.showIn(v);
		v.setOnClickListener(x -> {
			if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
		});
		markers.add(v);
		view.addView(v, new MapView.Pos(LayoutParams.WRAP_CONTENT, markerOptions.position, 0, 1f));
		return marker;
	}

	public void clear() {
		for (View v : markers) view.removeView(v);
		markers.clear();
		hideInfoWindow();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		ImageView v = new ImageView(view.getContext());
		window.picture.showIn(v);
		if (window.listener != null) v.setOnClickListener(x -> window.listener.onInfoWindowClick());
		infoWindow = v;
		view.addView(v, new MapView.Pos(LayoutParams.WRAP_CONTENT, window.position, window.yOffset, 1f));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) view.removeView(infoWindow);
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) centre = update.target;
		if (!Float.isNaN(update.zoom)) zoom = update.zoom;
		view.requestLayout();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Jumps at once, unlike the Baidu SDK, which animates the change.
		setMapStatus(update);
	}
}
