/*
 * Static get and save helpers over the private "fbb" preferences file. Every save uses commit,
 * which writes synchronously on the calling thread.
 */
package com.galrinor.fbb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 本地保存的设置与用户数据 (SharedPreferences "fbb") */
public class SharePreUtil {

	/**
	 * Looks the file up on every call, so no Context is kept.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("fbb", Context.MODE_PRIVATE);
	}

	public static boolean getBooleanData(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void saveBooleanData(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static String getStringData(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void saveStringData(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/** 清除全部保存的数据 */
	public static void clearCache(Context context) {
		// This also removes the saved machineCode and the hx_ login keys that FbbApplication
		// stores here.
		sp(context).edit().clear().commit();
	}
}
