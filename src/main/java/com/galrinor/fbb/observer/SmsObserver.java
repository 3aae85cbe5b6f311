/*
 * Watches SMS changes. On each change it reads the newest inbox message from the last two minutes,
 * finds the first run of 4 to 8 digits, and posts it to the handler as MSG_RECEIVED_CODE. The
 * handler passed to super also delivers the onChange callbacks, so they run on its thread.
 */
package com.galrinor.fbb.observer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.galrinor.fbb.activity.LoginActivity;

/** 短信观察者: 收到新短信时取出其中的验证码, 以 Message.obj 发给 handler */
public class SmsObserver extends ContentObserver {

	private static final Pattern CODE = Pattern.compile("\\d{4,8}");
	private final Context context;
	private final Handler handler;

	public SmsObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		// 只看两分钟内收到的最新一条
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, "date>?",
				new String[] { String.valueOf(System.currentTimeMillis() - 120000) }, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			// Only the newest message is examined; a body of "code 123456" yields "123456".
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				Matcher m = CODE.matcher(cursor.getString(0));
				if (m.find()) {
					handler.obtainMessage(LoginActivity.MSG_RECEIVED_CODE, m.group()).sendToTarget();
				}
			}
		} finally {
			// Closes the cursor even when reading or matching throws.
			cursor.close();
		}
	}
}
