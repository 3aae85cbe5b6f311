/*
 * Loads remote images into ImageViews. A cached bitmap or an empty address is set at once.
 * Otherwise a placeholder is shown, one of three daemon threads downloads the image through
 * FileTools, and the result is applied on the main thread. WANTED records the latest address per
 * view, so when a recycled view is reused for a new address, the older download finds a mismatch
 * and is dropped.
 */
package com.galrinor.fbb.utils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

/** 异步加载网络图片 */
public class ImageLoaderUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Holds at most 40 bitmaps, counted by entries rather than bytes; the least recently used one
	 * is evicted first.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);
	/** 每个 ImageView 最后请求的地址 (列表复用时只显示最新的) */
	private static final Map<ImageView, String> WANTED = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * @param loadingRes 加载中显示的图
	 * @param failRes 加载失败显示的图
	 * @param emptyRes 地址为空时显示的图
	 */
	public static void setAsynImg(Context context, final String url, final ImageView imageView,
			int loadingRes, final int failRes, int emptyRes) {
		Bitmap cached = TextUtils.isEmpty(url) ? null : CACHE.get(url);
		if (TextUtils.isEmpty(url) || cached != null) {
			// Clears any pending address so an older download still in flight cannot overwrite
			// this result.
			WANTED.remove(imageView);
			if (cached != null) {
				imageView.setImageBitmap(cached);
			} else {
				imageView.setImageResource(emptyRes);
			}
			return;
		}
		WANTED.put(imageView, url);
		imageView.setImageResource(loadingRes);
		// Results are posted through the main looper because the views are updated there.
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			public void run() {
				Bitmap bm = null;
				try {
					bm = FileTools.getBitmap(url);
				} catch (Exception e) {
					// A failed download is logged and leaves result null, which shows failRes.
					LogUtil.e("ImageLoaderUtils", url + " " + e);
				}
				final Bitmap result = bm;
				main.post(new Runnable() {
					public void run() {
						// Another request for this view replaced ours, or a direct set cleared it,
						// so this result is discarded.
						if (!url.equals(WANTED.get(imageView))) {
							return;
						}
						WANTED.remove(imageView);
						if (result != null) {
							CACHE.put(url, result);
							imageView.setImageBitmap(result);
						} else {
							imageView.setImageResource(failRes);
						}
					}
				});
			}
		});
	}
}
