// Stand-in for the xUtils 2 HTTP client: one request, run on a worker thread with HttpURLConnection;
// the callback is posted to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;

	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params == null ? new RequestParams() : params;
		this.callBack = callBack;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		int status = 0;
		try {
			String query = RequestParams.encode(params.getQueryStringParams());
			String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
			HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST || method == HttpMethod.PUT) {
				byte[] body = RequestParams.encode(params.getBodyParams()).getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				conn.disconnect();
				fail(new HttpException(status, conn.getResponseMessage(), null));
				return;
			}
			String type = conn.getContentType();
			String charset = type != null && type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			}
			conn.disconnect();
			final ResponseInfo<T> info = new ResponseInfo<T>((T) buf.toString(charset));
			new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(info));
		} catch (Exception e) {
			fail(new HttpException(status, e.toString(), e));
		}
	}

	private void fail(final HttpException e) {
		new Handler(Looper.getMainLooper()).post(() -> callBack.onFailure(e, e.getMessage()));
	}
}
