/*
 * Checks screens reached outside the main flow: the older MainActivity calling lawyers and opening
 * chat history, the document class list with its personal and public tabs, and the appointment
 * form's chosen tier. Each test drives one screen and then asserts on the intent it started, the
 * next screen's content or the stored preferences.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.NewMainActivity;
import com.galrinor.fbb.activity.AppointerLawyerMainActivity;
import com.galrinor.fbb.activity.DocumentClassActivity;
import com.galrinor.fbb.activity.DocumentListActivity;
import com.galrinor.fbb.activity.MainActivity;
import com.galrinor.fbb.activity.NewNoticeActivity;
import com.galrinor.fbb.utils.SharePreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherVersionScreensTest extends FbbTestBase {
	@Test
	public void oldHomeCallsLawyersAndShowsTheCount() {
		logIn("13755500001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.et_account)).setText("离婚后孩子抚养权归谁");
		main.findViewById(R.id.bt_lawyer_ok).performClick();
		// The notice screen is started only after a server reply, so the wait comes before the
		// intent is read.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent notice = nextStarted(main);
		assertEquals(NewNoticeActivity.class.getName(), notice.getComponent().getClassName());
		NewNoticeActivity shown = Robolectric.buildActivity(NewNoticeActivity.class, notice).setup().get();
		// Two lawyers were notified, and both belong to the 婚姻家庭 type.
		assertEquals("2", ((TextView) shown.findViewById(R.id.tv_notifyed_amount)).getText().toString());
		assertEquals("婚姻家庭律师", ((TextView) shown.findViewById(R.id.tv_law_type)).getText().toString());
	}

	@Test
	public void chatHistoryListsTheConversationThatChatCreated() {
		logIn("13755500002");
		Intent toChat = new Intent().putExtra("userId", "13900000002");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
		((EditText) chat.findViewById(R.id.et_message)).setText("借款合同怎么写");
		// Sending one message creates the conversation that the history list shows as its first
		// row, with the peer id and the message text.
		chat.findViewById(R.id.btn_send).performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_history_record).performClick();
		Intent history = nextStarted(main);
		assertEquals(NewMainActivity.class.getName(), history.getComponent().getClassName());
		NewMainActivity list = Robolectric.buildActivity(NewMainActivity.class, history).setup().get();
		ListView lv = list.findViewById(R.id.lv_conversations);
		String row = textOf(lv.getAdapter().getView(0, null, lv));
		assertTrue(row, row.contains("13900000002") && row.contains("借款合同怎么写"));
	}

	@Test
	public void documentClassesListPersonalThenPublicCategories() {
		DocumentClassActivity classes = Robolectric.buildActivity(DocumentClassActivity.class).setup().get();
		ListView lv = classes.findViewById(R.id.ll_listview);
		// Three personal categories load first, led by 婚姻家庭. The publi tab then replaces them with
		// public categories led by 公司治理.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3
				&& textOf(lv.getAdapter().getView(0, null, lv)).contains("婚姻家庭"));
		classes.findViewById(R.id.publi).performClick();
		waitFor(() -> textOf(lv.getAdapter().getView(0, null, lv)).contains("公司治理"));
		shadowOf(lv).performItemClick(1);
		Intent list = nextStarted(classes);
		assertEquals(DocumentListActivity.class.getName(), list.getComponent().getClassName());
		// The second public category passes id 202 in the bundle to the document list.
		assertEquals("202", list.getBundleExtra("bundle").getString("id"));
	}

	@Test
	public void appointmentFormSendsTheChosenTier() {
		logIn("13755500003");
		AppointerLawyerMainActivity form = Robolectric.buildActivity(AppointerLawyerMainActivity.class).setup().get();
		((EditText) form.findViewById(R.id.et_account)).setText("公司拖欠工资不给加班费");
		form.findViewById(R.id.iv_fifty_yuan).performClick();
		form.findViewById(R.id.bt_lawyer_ok).performClick();
		waitFor(form::isFinishing);
		// After the fifty-yuan tier is chosen, amount is stored as 299 and childrenDomainId as 21.
		assertEquals("299", SharePreUtil.getStringData(form, "amount", ""));
		assertEquals("21", SharePreUtil.getStringData(form, "childrenDomainId", ""));
	}
}
