/*
 * Keeps one static toast and cancels it before showing a new one. Uses the application context, so
 * no activity is held by the static field.
 */
package com.galrinor.fbb.utils;

import android.content.Context;
import android.widget.Toast;

/** 只显示最新一条的提示 */
public class CustomToast {

	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
