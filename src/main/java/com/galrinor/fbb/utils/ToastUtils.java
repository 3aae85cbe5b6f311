/*
 * Shows a short toast from any thread, reposting itself to the main looper when called elsewhere.
 * It uses the application instance, so FbbApplication.onCreate must have run first.
 */
package com.galrinor.fbb.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galrinor.fbb.base.FbbApplication;

public class ToastUtils {

	public static void toast(final String msg) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					toast(msg);
				}
			});
			return;
		}
		Toast.makeText(FbbApplication.instance, msg, Toast.LENGTH_SHORT).show();
	}
}
