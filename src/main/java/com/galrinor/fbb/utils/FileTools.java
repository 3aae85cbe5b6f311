/*
 * Downloads an address and decodes it as a bitmap on the calling thread, with 10 s connect and
 * read timeouts. A null result means the data could not be decoded; network failures throw
 * instead. The stream and connection are closed on every path.
 */
package com.galrinor.fbb.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileTools {

	/** 下载网络图片 (在工作线程调用); 不是图片时返回 null */
	public static Bitmap getBitmap(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
