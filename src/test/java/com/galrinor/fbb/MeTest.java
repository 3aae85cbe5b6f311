/*
 * Exercises the signed-in user's own screens end to end against the test server. The tests cover
 * editing the profile and reading it back from both the server and the screens, collecting a
 * lawyer and a document and finding both under favourites, the settings pages and logging out, and
 * the personal-centre rows and share dialog. Each test logs in with its own phone number. Small
 * helpers click a view and open the activity it started, read a TextView, inflate an adapter row,
 * or wait for a given toast.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.galrinor.fbb.activity.DocumentListActivity;
import com.galrinor.fbb.activity.LoginActivity;
import com.galrinor.fbb.activity.MyCollectActivity;
import com.galrinor.fbb.activity.MyOrderTFormActivity;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.activity.OneLevelMajorActivity;
import com.galrinor.fbb.activity.PerfectDataActivity;
import com.galrinor.fbb.activity.PersonalCenterActivity;
import com.galrinor.fbb.activity.PreviewDocumentActivity;
import com.galrinor.fbb.activity.SettingActivity;
import com.galrinor.fbb.activity.UpdateDataActivity;
import com.galrinor.fbb.activity.WebViewActivityTwo;
import com.galrinor.fbb.fragment.FragmentMainActivity;
import com.galrinor.fbb.utils.SharePreUtil;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeTest extends FbbTestBase {
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Clicks the view and builds the activity from the intent that click started. The cls argument
	 * must match that intent's target, because the class is not checked here.
	 */
	private static <T extends Activity> T follow(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return open(cls, nextStarted(from));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a row straight from the adapter with no convertView, so it works even when the
	 * ListView has not laid out its children. Where the list's item listener matters,
	 * performItemClick is still called on the list itself.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Waits until the latest toast has exactly this text. An earlier toast with the same text
	 * satisfies it at once, which is why the share loop resets the toast record first.
	 */
	private static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Runs both before and after every test, so a chat login made through logIn does not reach the
	 * next test. The settings test relies on this when it asserts that the current chat user
	 * becomes null.
	 */
	@Before
	@After
	public void logOutOfChat() {
		EMChatManager.getInstance().logout();
	}

	@Test
	public void editingTheProfileSavesItOnTheServerAndMyProfileShowsIt() throws Exception {
		logIn("13711100001");
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.ll_changing).performClick();
		// The screen is kept as a controller so it can be cycled through restart later, after the
		// server holds the new profile.
		ActivityController<UpdateDataActivity> mine = Robolectric.buildActivity(UpdateDataActivity.class,
				nextStarted(centre)).setup();
		PerfectDataActivity edit = follow(mine.get(), R.id.bt_ok, PerfectDataActivity.class);
		edit.findViewById(R.id.bt_ok).performClick();
		// Saving with an empty name must stop at the name toast.
		toast("请填写姓名");
		((EditText) edit.findViewById(R.id.et_name)).setText("王小明");
		edit.findViewById(R.id.rb_woman).performClick();
		((EditText) edit.findViewById(R.id.et_location)).setText("上海市");
		edit.findViewById(R.id.ll_major).performClick();
		// The major picker is started for a result, so its result is delivered back to the editor
		// by hand once the picker has finished.
		ShadowActivity.IntentForResult forResult = shadowOf(edit).getNextStartedActivityForResult();
		OneLevelMajorActivity major = open(OneLevelMajorActivity.class, forResult.intent);
		ListView industries = (ListView) major.findViewById(R.id.ll_listview);
		// Exactly three industries are expected, and the second row is the one checked and chosen.
		waitFor(() -> industries.getAdapter() != null && industries.getAdapter().getCount() == 3);
		assertEquals("金融", textOf(row(industries, 1)).trim());
		industries.performItemClick(row(industries, 1), 1, 1);
		assertTrue(major.isFinishing());
		// Feeds the picker's result code and intent to the editor, which then shows the chosen
		// industry in tv_major.
		shadowOf(edit).receiveResult(forResult.intent, shadowOf(major).getResultCode(), shadowOf(major).getResultIntent());
		assertEquals("金融", text(edit, R.id.tv_major));
		edit.findViewById(R.id.bt_ok).performClick();
		// The save completes asynchronously, and the editor finishing marks that it is done.
		waitFor(edit::isFinishing);

		// Reads the user directly from the server's edit-query endpoint. Each JSON pair is checked
		// as a substring, so field order and extra fields don't matter but the exact spacing does.
		// The woman button is stored as gender 女, and the second industry row is stored as code
		// FIN.
		String user = fetch(SERVER.baseUrl() + "AppFbbUserEditQuery.action?bean.id=" + SharePreUtil.getStringData(app(), "userId", ""));
		for (String field : new String[] { "\"name\":\"王小明\"", "\"gender\":\"女\"", "\"industryCode\":\"FIN\"",
				"\"industryName\":\"金融\"", "\"userArea\":\"上海市\"", "\"infromIsOver\":true" })
			assertTrue(user, user.contains(field));
		// Cycling the kept screen through restart to resume must show the saved values, not those
		// from when it was first created.
		mine.pause().stop().restart().start().resume();
		assertEquals("王小明|女|金融|上海市", text(mine.get(), R.id.et_name) + "|" + text(mine.get(), R.id.tv_gender) + "|"
				+ text(mine.get(), R.id.tv_major) + "|" + text(mine.get(), R.id.tv_location));
		PerfectDataActivity again = follow(mine.get(), R.id.bt_ok, PerfectDataActivity.class);
		// Opening the editor a second time shows the title 修改资料 and prefills the saved name and
		// gender.
		assertEquals("修改资料", text(again, R.id.tv_iv_title));
		assertEquals("王小明", text(again, R.id.et_name));
		assertTrue(((RadioButton) again.findViewById(R.id.rb_woman)).isChecked());
		assertEquals("王小明", text(Robolectric.buildActivity(PersonalCenterActivity.class).setup().get(), R.id.tv_name));
	}

	@Test
	public void favouritesListWhatTheStudioAndPreviewAdded() throws Exception {
		logIn("13711100002");
		// A new user's favourites start empty in both tabs: the empty image shows and both counts
		// read zero.
		MyCollectActivity none = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		waitFor(() -> none.findViewById(R.id.iv_em).isShown());
		assertEquals("律师(0)|文书(0)", text(none, R.id.tv_lawyer) + "|" + text(none, R.id.tv_document));
		none.findViewById(R.id.tv_document).performClick();
		waitFor(() -> none.findViewById(R.id.iv_em).isShown());

		Bundle lawyer = new Bundle();
		lawyer.putString("lawyerId", "2");
		NewLawyerInformationActivity studio = open(NewLawyerInformationActivity.class,
				new Intent(app(), NewLawyerInformationActivity.class).putExtra("bundle", lawyer));
		waitFor(() -> "点击收藏".equals(text(studio, R.id.tv_collect_lawyer)));
		// The follower count shown before collecting is the base for the one-higher count checked
		// after the click.
		int followers = Integer.parseInt(text(studio, R.id.tv_user_store));
		studio.findViewById(R.id.lly_store).performClick();
		toast("收藏成功");
		assertEquals("已收藏", text(studio, R.id.tv_collect_lawyer));
		assertEquals(String.valueOf(followers + 1), text(studio, R.id.tv_user_store));
		// Reopening the studio with the same intent must load the collected state from the server.
		// A second collect click then only shows the 已收藏 toast.
		NewLawyerInformationActivity reopened = open(NewLawyerInformationActivity.class, studio.getIntent());
		waitFor(() -> "已收藏".equals(text(reopened, R.id.tv_collect_lawyer)));
		reopened.findViewById(R.id.lly_store).performClick();
		toast("已收藏");

		Activity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		// The document is collected through the main screen's document tab: first category, then
		// first document, then preview, then collect.
		main.findViewById(R.id.tv_document).performClick();
		ListView categories = (ListView) main.findViewById(R.id.ll_listview);
		waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
		categories.performItemClick(row(categories, 0), 0, 0);
		DocumentListActivity docs = open(DocumentListActivity.class, nextStarted(main));
		ListView docList = (ListView) docs.findViewById(R.id.content_view);
		waitFor(() -> docList.getAdapter().getCount() > 0);
		row(docList, 0).findViewById(R.id.but_preview).performClick();
		PreviewDocumentActivity preview = open(PreviewDocumentActivity.class, nextStarted(docs));
		preview.findViewById(R.id.ll_store).performClick();
		toast("收藏文书成功");

		MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView lawyers = (ListView) mine.findViewById(R.id.lv_collect);
		// The lawyer tab must list exactly the one lawyer collected above. Clicking that row
		// passes lawyerId 2 to the studio.
		waitFor(() -> lawyers.getAdapter() != null && lawyers.getAdapter().getCount() == 1);
		assertEquals("律师(1)|文书(1)", text(mine, R.id.tv_lawyer) + "|" + text(mine, R.id.tv_document));
		assertTrue(textOf(row(lawyers, 0)).contains("李华"));
		assertFalse(mine.findViewById(R.id.iv_em).isShown());
		row(lawyers, 0).performClick();
		assertEquals("2", nextStarted(mine).getBundleExtra("bundle").getString("lawyerId"));
		// The row's appoint button opens ChatActivity with the lawyer's phone as the userId extra.
		row(lawyers, 0).findViewById(R.id.but_appoint).performClick();
		Intent chat = nextStarted(mine);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000002", chat.getStringExtra("userId"));

		mine.findViewById(R.id.tv_document).performClick();
		ListView documents = (ListView) mine.findViewById(R.id.lv_document);
		waitFor(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 1);
		assertTrue(textOf(row(documents, 0)).contains("离婚协议书"));
		row(documents, 0).findViewById(R.id.but_preview).performClick();
		PreviewDocumentActivity again = open(PreviewDocumentActivity.class, nextStarted(mine));
		assertEquals("婚姻家庭", text(again, R.id.tv_iv_title));
		// Previewing a document that is already collected hides the collect control.
		assertFalse(again.findViewById(R.id.tv_store).isShown());
	}

	@Test
	public void settingsOpenTheServersPagesAndLogOutReturnsToTheMainScreen() throws Exception {
		logIn("13711100003");
		// Waits for the chat login to finish so that the logout below has a current user to clear.
		waitFor(() -> "13711100003".equals(EMChatManager.getInstance().getCurrentUser()));
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		SettingActivity settings = follow(follow(main, R.id.ll_avatar, PersonalCenterActivity.class), R.id.ll_setting,
				SettingActivity.class);
		// Each settings row is paired by index with the title and server path of the page it
		// should load: pages[i] goes with rows[i].
		String[][] pages = { { "法律条款", "help/LegalProvisions.html" }, { "用户手册", "help/manual_user.html" },
				{ "关于", "help/about.html" } };
		int[] rows = { R.id.ll_law_clause, R.id.ll_help_handbook, R.id.ll_anenst };
		for (int i = 0; i < rows.length; i++) {
			WebViewActivityTwo web = follow(settings, rows[i], WebViewActivityTwo.class);
			String url = shadowOf((WebView) web.findViewById(R.id.view)).getLastLoadedUrl();
			assertEquals(SERVER.baseUrl() + pages[i][1], url);
			// Fetching the same URL and checking its title shows the page exists on the server,
			// not only that the URL was built.
			assertTrue(fetch(url).contains("<title>" + pages[i][0] + "</title>"));
		}
		settings.findViewById(R.id.ll_custom_service).performClick();
		Intent dial = nextStarted(settings);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialled number is whatever tv_phone shows on the settings screen.
		assertEquals("tel:" + text(settings, R.id.tv_phone), dial.getDataString());

		// Logging out must clear the chat login, the login flag and userId, finish the main screen
		// and start a fresh one.
		settings.findViewById(R.id.bt_exit).performClick();
		waitFor(settings::isFinishing);
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertFalse(SharePreUtil.getBooleanData(app(), "login", false));
		assertEquals("", SharePreUtil.getStringData(app(), "userId", ""));
		assertTrue(main.isFinishing());
		FragmentMainActivity fresh = open(FragmentMainActivity.class, nextStarted(settings));
		fresh.findViewById(R.id.ll_avatar).performClick();
		// After logout the avatar leads to LoginActivity instead of the personal centre.
		assertEquals(LoginActivity.class.getName(), nextStarted(fresh).getComponent().getClassName());
	}

	@Test
	public void personalCentreRowsOpenTheirScreensAndShareReportsBack() {
		logIn("13711100004");
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		assertEquals("未填写姓名", text(centre, R.id.tv_name));
		// Each pair links a clickable view id to the activity it must start. Both ll_changing and
		// the avatar lead to UpdateDataActivity.
		Object[][] rows = { { R.id.ll_my_ding_dan, MyOrderTFormActivity.class }, { R.id.ll_my_collect, MyCollectActivity.class },
				{ R.id.ll_changing, UpdateDataActivity.class }, { R.id.riv_avatar, UpdateDataActivity.class },
				{ R.id.ll_setting, SettingActivity.class } };
		for (Object[] r : rows) {
			centre.findViewById((Integer) r[0]).performClick();
			assertEquals(((Class<?>) r[1]).getName(), nextStarted(centre).getComponent().getClassName());
		}
		centre.findViewById(R.id.ll_telephone).performClick();
		Intent dial = nextStarted(centre);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The personal centre's service number is fixed here, unlike settings, where it is read
		// from the screen.
		assertEquals("tel:4000000000", dial.getDataString());

		int[] platforms = { R.id.iv_wechat_checked, R.id.iv_wechatmoments_checked, R.id.iv_sinaweibo_checked };
		for (int id : platforms) {
			centre.findViewById(R.id.ll_share).performClick();
			Dialog share = ShadowDialog.getLatestDialog();
			assertTrue(share.isShowing());
			// Clearing the toast record before each platform means the wait below needs a new
			// toast, not the one left by the previous pass.
			ShadowToast.reset();
			share.findViewById(id).performClick();
			toast("三方分享成功");
		}
	}
}
