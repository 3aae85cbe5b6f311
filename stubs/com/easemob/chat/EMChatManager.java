// Stand-in for the Easemob chat SDK: an in-process chat that keeps the logged-in user and the conversations
// in memory (the chat server is another company's service). Callbacks run on the caller's thread.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.Hashtable;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String user, String password, EMCallBack callback) {
		if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
			callback.onError(-1, "invalid user name or password");
			return;
		}
		if (!user.equals(currentUser)) conversations.clear();
		currentUser = user;
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
		conversations.clear();
	}

	public void logout(EMCallBack callback) {
		logout();
		if (callback != null) callback.onSuccess();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The conversations live in this process only, so they are already loaded. */
	public void loadAllConversations() {
	}

	/** The nick only shows in other devices' offline pushes, which this in-process chat has none of. */
	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	public EMConversation getConversation(String username) {
		synchronized (conversations) {
			EMConversation c = conversations.get(username);
			if (c == null) conversations.put(username, c = new EMConversation(username));
			return c;
		}
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null || message.getTo() == null) {
			callback.onError(-1, currentUser == null ? "not logged in" : "no receipt");
			return;
		}
		getConversation(message.getTo()).addMessage(message);
		callback.onSuccess();
	}
}
