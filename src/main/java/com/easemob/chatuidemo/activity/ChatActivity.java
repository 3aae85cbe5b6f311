/*
 * Shows a one-to-one text chat with the chat user named by the "userId" extra. onCreate builds a
 * plain list adapter over that conversation's messages, and refresh() reloads the whole list from
 * the chat manager. onClick sends the trimmed input as a text message. Only once the send callback
 * reports success does it clear the box and call refresh() on the UI thread, so a message appears
 * after the SDK accepts it.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ToastUtils;

/**
 * 与律师的单聊：extra userId 为对方的聊天用户名（律师手机号）
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	private String userId;
	private EditText et_message;
	private ArrayAdapter<EMMessage> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_activity);
		// Also used as the conversation key in refresh() and as the receiver in onClick, so a
		// missing extra affects the title, the history and sending alike.
		userId = getIntent().getStringExtra("userId");
		((TextView) findViewById(R.id.tv_chat_title)).setText(userId);
		et_message = (EditText) findViewById(R.id.et_message);
		findViewById(R.id.ll_return).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base ArrayAdapter inflates or recycles the row. Only its text and alignment
				// are overridden.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				EMMessage message = getItem(position);
				// Non-text bodies show as an empty row instead of the message object's toString().
				tv.setText(message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "");
				// Messages from the other party sit on the left; anything else, including the
				// user's own sent messages, sits on the right.
				tv.setGravity(userId.equals(message.getFrom()) ? Gravity.LEFT : Gravity.RIGHT);
				return tv;
			}
		};
		((ListView) findViewById(R.id.lv_messages)).setAdapter(adapter);
		refresh();
	}

	/**
	 * Replaces the list contents with every message the chat manager holds for userId; nothing is
	 * merged incrementally.
	 */
	private void refresh() {
		adapter.clear();
		adapter.addAll(EMChatManager.getInstance().getConversation(userId).getAllMessages());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_return) {
			finish();
			return;
		}
		String text = et_message.getText().toString().trim();
		// Whitespace-only input trims to empty and is ignored, so no blank message is sent.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(userId);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The callback may arrive off the UI thread, and the view changes must run on it.
				runOnUiThread(new Runnable() {
					public void run() {
						et_message.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				ToastUtils.toast("发送失败");
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
