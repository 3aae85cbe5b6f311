/*
 * Receives JPush broadcasts and acts on their action type. onReceive first tries to read a msgType
 * from the JSON extras, though it only prints it. Registration and custom-message broadcasts are
 * only logged, and a received notification has its title, alert and extras logged by
 * receivingNotification. When a notification is opened, openNotification parses msgType and
 * orderId from the extras and starts ReceiveDocumentOrderDetailsActivity for "upload_writ".
 */
package com.galrinor.fbb.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galrinor.fbb.activity.ReceiveDocumentOrderDetailsActivity;

import org.json.JSONObject;

public class MyBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "MyReceiver";

	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Fetched on the first broadcast and kept in the field, so later calls on the same
		// receiver instance reuse it.
		if (nm == null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
		System.out.println("111111111111111111");
		// Stays "" when the extras are absent, are not JSON or lack msgType, because every failure
		// in the try block is swallowed.
		String msgType = "";
		try {
			System.out.println("22222222222222222");
			JSONObject extrasJson = new JSONObject(extrasStr);
			msgType = extrasJson.getString("msgType");
			System.out.println("msgType======" + msgType);
		}catch (Exception e) {
		}

		// The constant is compared against the action, so a null action falls through to the final
		// else branch instead of throwing.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.e(TAG, "JPush用户注册成功");
			System.out.println("JPush用户注册成功");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.e(TAG, "接受到推送下来的自定义消息");
			System.out.println("接受到推送下来的自定义消息");

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

			Log.e(TAG, "接受到推送下来的通知");
			System.out.println("接受到推送下来的通知");
			receivingNotification(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.e(TAG, "用户点击打开了通知");
			System.out.println("用户点击打开了通知");
			//打开自定义的Activity
			openNotification(context, bundle);

		} else {
			Log.e(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		System.out.println("title=="+title);
		Log.e(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		Log.e(TAG, "message : " + message);
		System.out.println("message=="+message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		System.out.println("extras=="+extras);
		Log.e(TAG, "extras : " + extras);
	}

	private void openNotification(Context context, Bundle bundle){
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		System.out.println("1111111111111");
		int notifactionId = bundle .getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		try {
		JSONObject extrasJson = new JSONObject(extras);
		// getString throws when a key is missing, so both msgType and orderId must be present or
		// nothing is opened.
		String msgType = extrasJson.getString("msgType");
		String orderId = extrasJson.getString("orderId");
			if("upload_writ".equals(msgType)){
				Bundle orderBundle = new Bundle();
				orderBundle.putString("orderId",orderId);
				Intent intent = new Intent(context, ReceiveDocumentOrderDetailsActivity.class);
				// The order id is nested in a Bundle under the key "bundle", so the target
				// activity has to read that inner bundle to get it.
				intent.putExtra("bundle", orderBundle);
				// Required because the start comes from a receiver's context rather than an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}catch (Exception e) {
			Log.w(TAG, "Unexpected: extras is not a valid json", e);
		}
	}
}
