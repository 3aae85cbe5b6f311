// Stand-in for the Baidu map SDK: a plain view (no map tiles) that shows the markers, the info window and the
// user's position as child views placed by position: degrees mapped to pixels around the map's centre at the zoom's scale.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * No gestures: touches do not pan or zoom this map, unlike the Baidu MapView.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEDE8DC);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing to pause or resume: no tiles are drawn. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		double pxPerLngDegree = 256 * Math.pow(2, map.zoom) / 360 * getResources().getDisplayMetrics().density;
		double pxPerLatDegree = pxPerLngDegree / Math.cos(Math.toRadians(map.centre.latitude));
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (!(c.getLayoutParams() instanceof Pos)) continue;
			Pos p = (Pos) c.getLayoutParams();
			int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
			int x = (int) Math.round((right - left) / 2.0 + (p.at.longitude - map.centre.longitude) * pxPerLngDegree - w / 2.0);
			int y = (int) Math.round((bottom - top) / 2.0 - (p.at.latitude - map.centre.latitude) * pxPerLatDegree + p.dy - h * p.anchorY);
			c.layout(x, y, x + w, y + h);
		}
	}

	/** Where a child goes: its bottom centre (anchorY 1) or centre (0.5) at the position, moved dy pixels down. */
	static class Pos extends FrameLayout.LayoutParams {
		LatLng at;
		final int dy;
		final float anchorY;

		Pos(int size, LatLng at, int dy, float anchorY) {
			super(size, size);
			this.at = at;
			this.dy = dy;
			this.anchorY = anchorY;
		}
	}
}
