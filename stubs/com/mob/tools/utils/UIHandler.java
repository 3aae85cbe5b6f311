// Stand-in for MobTools' UIHandler: delivers a message to a Handler.Callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
	public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
	}
}
