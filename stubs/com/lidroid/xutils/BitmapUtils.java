// Stand-in for the xUtils 2 picture loader: display() downloads the picture on a worker thread and shows it
// on the main thread (ImageView: as its image; other views: as their background).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public <T extends View> void display(final T container, final String uri) {
		if (uri == null || uri.isEmpty()) return;
		new Thread(() -> {
			Bitmap bmp = null;
			try (InputStream in = new URL(uri).openStream()) {
				bmp = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bmp == null) return;
			final Bitmap b = bmp;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (container instanceof ImageView) ((ImageView) container).setImageBitmap(b);
				else container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), b));
			});
		}, "BitmapUtils").start();
	}
}
