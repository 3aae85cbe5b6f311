/*
 * Robolectric tests of the lawyer studio screen reached from the nationwide list: profile and
 * favourite, case and document tabs, a chat message, the phone consultation and its
 * dissatisfaction survey. Each test logs in with its own phone number, so favourites,
 * conversations and surveys stored on the shared server don't mix between tests. The static
 * helpers follow and row are package-visible and used by LawyerCircleTest too. The chat manager is
 * logged out after each test so the next test's login starts a new session.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.galrinor.fbb.activity.ChinaLawyerListActivity;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.activity.PhoneQueryActivity;
import com.galrinor.fbb.activity.PreviewDocumentActivity;
import com.galrinor.fbb.activity.UnsatisfiedReasonsActivity;
import com.galrinor.fbb.utils.SharePreUtil;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LawyerStudioTest extends FbbTestBase {
	@After
	public void logOutOfChat() {
		// JUnit runs this before the base class's settle, as a subclass's @After methods come
		// first.
		EMChatManager.getInstance().logout();
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Builds the screen from the intent the given one started, asserting it is of that class.
		return open(cls, nextStarted(from));
	}

	/** The shown row holding the text, scrolling the list to it. */
	static View row(ListView list, String text) {
		// Waits until the list has laid out rows before searching.
		waitFor(() -> list.getChildCount() > 0);
		for (int scrolls = 0; scrolls < 20; scrolls++) {
			// Only attached children are searched, so the returned view's clicks reach its real
			// listeners.
			for (int i = 0; i < list.getChildCount(); i++) {
				if (textOf(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
			// Half a height per scroll keeps an overlap, so no row is skipped; twenty scrolls
			// cover ten list heights.
			list.scrollListBy(list.getHeight() / 2);
			waitFor(() -> true);
		}
		throw new AssertionError(text);
	}

	/** Opens the lawyer's studio from its row in 全国律师, as a user does. */
	private static NewLawyerInformationActivity studio(String lawyer) {
		ChinaLawyerListActivity list = Robolectric.buildActivity(ChinaLawyerListActivity.class).setup().get();
		row(list.findViewById(R.id.lv_lawyer), lawyer).findViewById(R.id.ll_law_firms).performClick();
		NewLawyerInformationActivity studio = follow(list, NewLawyerInformationActivity.class);
		// The title holds the lawyer's name only after the server's profile has been bound.
		waitFor(() -> textOf(studio.findViewById(R.id.tv_iv_title)).contains(lawyer));
		return studio;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void studioShowsTheServersLawyerAndAFavouriteIsStored() {
		logIn("13770000701");
		NewLawyerInformationActivity studio = studio("张明");
		String shown = textOf(studio.getWindow().getDecorView());
		for (String s : new String[] { "张明律师工作室", "张明律师", "明德律师事务所", "婚姻家庭、债权债务", "东城区东长安街1号",
				"11101200310001", "从事婚姻家庭与债务纠纷十余年，擅长调解。", "12", "点击收藏" }) {
			assertTrue(s, shown.contains(s));
		}
		// Read before the click, since the count is the server's.
		int followers = Integer.parseInt(text(studio, R.id.tv_user_store));
		studio.findViewById(R.id.lly_store).performClick();
		// The label changes only after the server has answered.
		waitFor(() -> "已收藏".equals(text(studio, R.id.tv_collect_lawyer)));
		assertEquals(String.valueOf(followers + 1), text(studio, R.id.tv_user_store));
		// A freshly built studio shows the favourite and the raised count, so both came back from
		// the server.
		NewLawyerInformationActivity again = studio("张明");
		assertEquals("已收藏", text(again, R.id.tv_collect_lawyer));
		assertEquals(String.valueOf(followers + 1), text(again, R.id.tv_user_store));
	}

	@Test
	public void caseAndDocumentTabsListTheLawyersRecords() {
		logIn("13770000702");
		NewLawyerInformationActivity studio = studio("李华");
		studio.findViewById(R.id.ll_case).performClick();
		ListView cases = studio.findViewById(R.id.lv_lawyer_case);
		// Waits and scrolls until the case row appears, since the tab loads it asynchronously.
		row(cases, "房屋买卖合同纠纷");
		assertEquals(1, cases.getAdapter().getCount());
		assertTrue(textOf(cases).contains("判决卖方继续履行合同。"));
		studio.findViewById(R.id.ll_document).performClick();
		ListView docs = studio.findViewById(R.id.lv_lawyer_document);
		row(docs, "股东会决议");
		assertEquals(2, docs.getAdapter().getCount());
		View loan = row(docs, "借款合同");
		// The item click needs the row's adapter position; the id passed is 0.
		docs.performItemClick(loan, docs.getPositionForView(loan), 0);
		Intent preview = nextStarted(studio);
		assertEquals(PreviewDocumentActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("3", preview.getBundleExtra("bundle").getString("id"));
		// The preview intent carries the document id and the "free" origin in its "bundle" extras.
		assertEquals("free", preview.getBundleExtra("bundle").getString("from"));
	}

	@Test
	public void aMessageSentToTheLawyerAppearsInTheConversation() {
		logIn("13770000703");
		NewLawyerInformationActivity studio = studio("王芳");
		studio.findViewById(R.id.rly_hx_consult).performClick();
		ChatActivity chat = follow(studio, ChatActivity.class);
		assertEquals("13900000003", chat.getIntent().getStringExtra("userId"));
		((EditText) chat.findViewById(R.id.et_message)).setText("离婚后孩子归谁抚养？");
		chat.findViewById(R.id.btn_send).performClick();
		ListView messages = chat.findViewById(R.id.lv_messages);
		// The sent text must show as a row in the message list.
		row(messages, "离婚后孩子归谁抚养？");
		assertEquals("", text(chat, R.id.et_message));
		// The conversation is keyed by the lawyer's phone and, with a fresh user, holds only this
		// message.
		assertEquals(1, EMChatManager.getInstance().getConversation("13900000003").getMsgCount());
	}

	@Test
	public void phoneConsultRefusesVerdictAndBackBeforeTheCallThenDials() {
		logIn("13770000704");
		NewLawyerInformationActivity studio = studio("赵刚");
		studio.findViewById(R.id.rly_phone_consult).performClick();
		PhoneQueryActivity phone = follow(studio, PhoneQueryActivity.class);
		assertEquals("赵刚", text(phone, R.id.tv_lawyer_name));
		// Giving a verdict before calling is refused with a toast.
		phone.findViewById(R.id.ll_yes).performClick();
		assertEquals("尚未咨询律师", ShadowToast.getTextOfLatestToast());
		phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("请您点击上方满意或者不满意按钮返回", ShadowToast.getTextOfLatestToast());
		// Back is refused too, and the screen stays open.
		assertFalse(phone.isFinishing());
		// A resolver for both dial intents lets the package manager find a handler, so the app's
		// dial intents have a target.
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dialer";
		for (String number : new String[] { "13900000004", "13900000009" }) {
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);
		}
		phone.findViewById(R.id.ll_phone_query).performClick();
		// Peeking leaves the intent queued for nextStarted.
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		Intent started = nextStarted(phone);
		assertEquals(Intent.ACTION_DIAL, started.getAction());
		assertEquals("tel:13900000004", started.getDataString());
		// a group consultation dials the cell phone that it was given
		SharePreUtil.saveStringData(phone, "group_phone", "group_phone");
		Bundle numbers = new Bundle();
		numbers.putString("phone", "13900000004");
		numbers.putString("cellPhone", "13900000009");
		// Built directly with both numbers in its "bundle" extras, so the preference set above
		// decides which is dialled.
		PhoneQueryActivity group = Robolectric.buildActivity(PhoneQueryActivity.class, new Intent().putExtra("bundle", numbers)).setup().get();
		group.findViewById(R.id.ll_phone_query).performClick();
		waitFor(() -> shadowOf(group).peekNextStartedActivity() != null);
		assertEquals("tel:13900000009", nextStarted(group).getDataString());
	}

	@Test
	public void dissatisfactionSurveyIsStoredOnTheServer() {
		logIn("13770000705");
		NewLawyerInformationActivity studio = studio("陈静");
		studio.findViewById(R.id.rly_phone_consult).performClick();
		PhoneQueryActivity phone = follow(studio, PhoneQueryActivity.class);
		phone.findViewById(R.id.ll_no).performClick();
		// The dissatisfied answer finishes the phone screen and starts the survey.
		assertTrue(phone.isFinishing());
		UnsatisfiedReasonsActivity survey = follow(phone, UnsatisfiedReasonsActivity.class);
		ListView reasons = survey.findViewById(R.id.ll_listview);
		row(reasons, "律师回复不及时").performClick();
		// The two chosen reasons are stored as question ids "1,3".
		row(reasons, "服务态度不好").performClick();
		((EditText) reasons.findViewById(R.id.et_comment)).setText("等了很久");
		survey.findViewById(R.id.bt_ok).performClick();
		waitFor(survey::isFinishing);
		assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());
		// The newest stored survey is the last row.
		java.util.Map<String, String> stored = SERVER.rows("surveys").get(SERVER.rows("surveys").size() - 1);
		assertEquals("5", stored.get("lawyerId"));
		assertEquals("等了很久", stored.get("content"));
		assertEquals("1,3", stored.get("questionIds"));
	}

	@Test
	public void surveyThatCannotBeSentStaysOpenWithWhatWasTyped() throws IOException {
		// No one is logged in here, so the survey is a guest's.
		NewLawyerInformationActivity studio = studio("陈静");
		studio.findViewById(R.id.rly_phone_consult).performClick();
		PhoneQueryActivity phone = follow(studio, PhoneQueryActivity.class);
		offline(() -> {
			phone.findViewById(R.id.ll_no).performClick();
			UnsatisfiedReasonsActivity unloaded = follow(phone, UnsatisfiedReasonsActivity.class);
			// Offline, the survey's own load fails first with the network-error toast.
			waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
			// Reset so the next check sees only a toast shown by the submit.
			ShadowToast.reset();
			unloaded.findViewById(R.id.bt_ok).performClick();
			// Checked without waiting, so this toast comes from the submit click itself, and the
			// screen stays open.
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
			assertFalse(unloaded.isFinishing());
		});
		// a guest's survey: the server refuses it
		studio.findViewById(R.id.rly_phone_consult).performClick();
		PhoneQueryActivity again = follow(studio, PhoneQueryActivity.class);
		again.findViewById(R.id.ll_no).performClick();
		UnsatisfiedReasonsActivity survey = follow(again, UnsatisfiedReasonsActivity.class);
		ListView reasons = survey.findViewById(R.id.ll_listview);
		row(reasons, "律师回复不及时").performClick();
		((EditText) reasons.findViewById(R.id.et_comment)).setText("等了很久");
		// Rebuilding the last row from the adapter still shows the typed comment, so the text
		// survives the row being recreated.
		View rebuilt = reasons.getAdapter().getView(reasons.getAdapter().getCount() - 1, null, reasons);
		assertEquals("等了很久", text(rebuilt, R.id.et_comment));
		// Counted before submitting so the refused survey can be shown to add no row.
		int surveys = SERVER.rows("surveys").size();
		survey.findViewById(R.id.bt_ok).performClick();
		waitFor(() -> "意见提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(survey.isFinishing());
		assertEquals(surveys, SERVER.rows("surveys").size());
	}
}
