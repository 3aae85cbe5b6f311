// Stand-in for the Baidu map SDK: a marker or info-window picture (a Bitmap, or a drawable resource).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapDescriptor {
	private final Bitmap bitmap;
	private final int resId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.resId = resId;
	}

	void showIn(ImageView view) {
		if (bitmap != null) view.setImageBitmap(bitmap);
		else view.setImageResource(resId);
	}
}
