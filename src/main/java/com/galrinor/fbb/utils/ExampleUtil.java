/*
 * Push helper that passes connectivity checks straight to NetworkUtils.
 */
package com.galrinor.fbb.utils;

import android.content.Context;

/** 极光推送示例中的工具 */
public class ExampleUtil {

	public static boolean isConnected(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}
}
