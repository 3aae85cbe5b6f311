// Stand-in for the Easemob chat SDK: one chat message.
package com.easemob.chat;

public class EMMessage {
	public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

	private final String from;
	private final long msgTime = System.currentTimeMillis();
	private String to;
	private MessageBody body;

	private EMMessage(String from) {
		this.from = from;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser());
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
