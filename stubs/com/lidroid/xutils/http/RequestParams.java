// Stand-in for the xUtils 2 HTTP client: parameters for the query string and for a form body.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	public static class NameValue {
		public final String name, value;

		NameValue(String name, String value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public String toString() {
			return name + "=" + value;
		}
	}

	private final List<NameValue> query = new ArrayList<NameValue>();
	private final List<NameValue> body = new ArrayList<NameValue>();

	public void addQueryStringParameter(String name, String value) {
		query.add(new NameValue(name, value));
	}

	public void addBodyParameter(String name, String value) {
		body.add(new NameValue(name, value));
	}

	public List<NameValue> getQueryStringParams() {
		return query;
	}

	List<NameValue> getBodyParams() {
		return body;
	}

	static String encode(List<NameValue> pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValue p : pairs) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
						.append(p.value == null ? "" : URLEncoder.encode(p.value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
