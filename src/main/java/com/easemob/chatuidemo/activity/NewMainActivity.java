/*
 * Lists the signed-in user's chat conversations, newest first, each row showing the peer's user
 * name and the text of the last message. onResume rebuilds the list from the chat manager on every
 * return to this screen, so conversations changed in ChatActivity show up afterwards. Tapping a
 * row opens ChatActivity with that conversation's user name as the "userId" extra.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;

import java.util.Comparator;

/**
 * 聊天记录：我的会话列表，点击进入与该用户的聊天
 */
public class NewMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ArrayAdapter<EMConversation> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_history_activity);
		findViewById(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Uses the two-line system row. text1 is passed so the base adapter has a TextView to fill
		// before getView overwrites both lines.
		adapter = new ArrayAdapter<EMConversation>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				EMConversation conversation = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(conversation.getUserName());
				EMMessage last = conversation.getLastMessage();
				((TextView) view.findViewById(android.R.id.text2)).setText(
						last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last.getBody()).getMessage() : "");
				return view;
			}
		};
		ListView lv = (ListView) findViewById(R.id.lv_conversations);
		// When the adapter holds nothing, the list is hidden and tv_empty is shown instead.
		lv.setEmptyView(findViewById(R.id.tv_empty));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Only conversations holding at least one message are listed, so every row and the
			// sort below have a last message to read.
			if (conversation.getMsgCount() > 0) {
				adapter.add(conversation);
			}
		}
		adapter.sort(new Comparator<EMConversation>() {
			public int compare(EMConversation a, EMConversation b) {
				// Arguments are swapped to sort descending: a conversation whose last message time
				// is 200 comes before one at 100.
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item at the tapped position from the adapter, which matches the sorted order
		// on screen.
		startActivity(new Intent(this, ChatActivity.class).putExtra("userId", adapter.getItem(position).getUserName()));
	}
}
