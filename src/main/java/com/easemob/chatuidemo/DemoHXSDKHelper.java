/*
 * Singleton that reports whether the chat SDK currently holds a logged-in session, asking EMChat
 * on every call.
 */
package com.easemob.chatuidemo;

import com.easemob.chat.EMChat;

/** 环信登录状态 */
public class DemoHXSDKHelper {

	private static final DemoHXSDKHelper INSTANCE = new DemoHXSDKHelper();

	public static DemoHXSDKHelper getInstance() {
		return INSTANCE;
	}

	public boolean isLogined() {
		return EMChat.getInstance().isLoggedIn();
	}
}
