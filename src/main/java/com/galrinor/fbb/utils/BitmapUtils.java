/*
 * Bitmap helpers: plain scaling to a given size, and cutting out a centred circle without scaling.
 */
package com.galrinor.fbb.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapUtils {

	/** 缩放到 width x height */
	public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 截取中心半径为 radius 的圆形 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
		// Draws a filled circle first, then SRC_IN keeps the bitmap's pixels only where the circle
		// is. The source is centred, not scaled: with radius 50, a 200x200 source is drawn at
		// (-50, -50), so only its central 100x100 shows.
		Bitmap out = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, radius - bitmap.getWidth() / 2f, radius - bitmap.getHeight() / 2f, paint);
		return out;
	}
}
