/*
 * Loads a drawable resource downsampled toward a target size. Bounds are decoded first, then the
 * pixels are decoded at the larger of the two integer ratios.
 */
package com.galrinor.fbb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class EqualCompressImage {
	public static void scaleLoad(Context ctx, ImageView imgView, int id,
			int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight and returns no bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(ctx.getResources(), id, opts);
		int pictureWidth = opts.outWidth;
		int pictureHeight = opts.outHeight;
		System.out.println("\u95b8\u30e5\u58bd\u6fa7\u682d\u60c3\u9355\ue0ab\u554d\u95b8\u6ec3\u77c2\u941d\ufffd: "
				+ pictureWidth + " * " + pictureHeight);
		System.out.println("\u940f\u70b2\u7e50\u7ee0\u70fd\u60c3\u9355\ue0ab\u554d\u95b8\u6ec3\u77c2\u941d\ufffd: "
				+ width + " * " + height);
		// Integer division, so width and height must be nonzero; for example 1000x800 into 200x200
		// gives scaleX 5 and scaleY 4, so scale 5.
		int scaleX = pictureWidth / width;
		int scaleY = pictureHeight / height;
		int scale = 1;
		// A picture smaller than the target gives 0, which BitmapFactory treats as 1.
		if (scaleX <= scaleY) {
			scale = scaleY;
		} else {
			scale = scaleX;
		}
		System.out.println("\u7f02\u5097\u665c\u93c2\u4f78\u0412\u93c2\u5267\u4f10: " + scale);

		opts.inJustDecodeBounds = false;
		// 按较大的缩放比例采样
		opts.inSampleSize = scale;

		Bitmap bm = BitmapFactory.decodeResource(ctx.getResources(), id, opts);
		imgView.setImageBitmap(bm);
	}
}
