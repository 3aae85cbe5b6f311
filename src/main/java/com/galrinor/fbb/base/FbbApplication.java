/*
 * Application singleton that settles a device code at start and holds chat-login state. The user
 * name and password go to SharePreUtil under hx_ keys, while the contact map stays in memory.
 * logout clears all three before ending the chat session. It also keeps a static Handler and a
 * single shared WindowManager.LayoutParams instance that every caller receives and may change.
 */
package com.galrinor.fbb.base;

import java.util.Map;
import java.util.UUID;

import android.app.Application;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import com.galrinor.fbb.utils.SharePreUtil;

public class FbbApplication extends Application {

	public static FbbApplication instance;
	/** 当前用户昵称 */
	public static String currentUserNick = "";
	/** 设备号, 登录时作为 machineCode 上传 */
	public static String machineCode = "";
	/** 主页面的 handler */
	static Handler handler;

	private Map<String, User> contactList;
	private final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Falls back in order: ANDROID_ID, then a previously saved code, then a new random UUID
		// without dashes (32 hex characters). That new code is saved so later launches reuse it.
		machineCode = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(machineCode)) {
			machineCode = SharePreUtil.getStringData(this, "machineCode", "");
			if (TextUtils.isEmpty(machineCode)) {
				machineCode = UUID.randomUUID().toString().replace("-", "");
				SharePreUtil.saveStringData(this, "machineCode", machineCode);
			}
		}
	}

	public static FbbApplication getInstance() {
		return instance;
	}

	public static void setHandler(Handler messageHandler) {
		handler = messageHandler;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** 环信用户名 */
	public void setUserName(String userName) {
		SharePreUtil.saveStringData(this, "hx_username", userName);
	}

	/** 环信密码 */
	public void setPassword(String password) {
		SharePreUtil.saveStringData(this, "hx_password", password);
	}

	/** 退出环信登录, 清除用户名、密码和好友 */
	public void logout(EMCallBack callback) {
		// Putting null into SharedPreferences removes the key, so both saved credentials
		// disappear.
		setUserName(null);
		setPassword(null);
		contactList = null;
		EMChatManager.getInstance().logout(callback);
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}
}
