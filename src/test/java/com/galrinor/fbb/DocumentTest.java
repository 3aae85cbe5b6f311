/*
 * Robolectric tests that walk the documents tab as a user does, from the main screen's categories
 * to a category's document list, the preview screen, the download intent, chat and lawyer screens,
 * and favourites on the server. The helper category chains into preview: each opens the next
 * screen through the intent its caller started and waits for server data before returning. The
 * server keeps its state between tests, so counts are read first and compared as increments rather
 * than fixed values.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.galrinor.fbb.activity.DocumentListActivity;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.activity.PreviewDocumentActivity;
import com.galrinor.fbb.fragment.FragmentMainActivity;
import com.galrinor.fbb.utils.ConfigUtils;
import com.galrinor.fbb.utils.SharePreUtil;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DocumentTest extends FbbTestBase {
	/**
	 * Builds a fresh row from the adapter rather than reading a laid-out child, so it works before
	 * layout; each call inflates a new view.
	 */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The documents tab, its public categories if asked, then the category in the given row. */
	static DocumentListActivity category(boolean publicTab, int position, int documents) {
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		main.findViewById(R.id.tv_document).performClick();
		ListView categories = main.findViewById(R.id.ll_listview);
		// The default tab holds three categories; waiting for that count means the server's answer
		// has been bound.
		waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
		assertEquals("婚姻家庭\n", textOf(row(categories, 0)));
		if (publicTab) {
			main.findViewById(R.id.publi).performClick();
			// The public categories arrive asynchronously into the same list, so the wait is for
			// the first row's text to change.
			waitFor(() -> textOf(row(categories, 0)).equals("公司治理\n"));
		}
		// The position doubles as the id and no row view is passed; only the list's item-click
		// listener sees this click.
		categories.performItemClick(null, position, position);
		DocumentListActivity list = open(DocumentListActivity.class, nextStarted(main));
		ListView rows = list.findViewById(R.id.content_view);
		// documents is the expected size of that category, e.g. category(true, 1, 1) waits for
		// exactly one row.
		waitFor(() -> rows.getAdapter().getCount() == documents);
		return list;
	}

	static PreviewDocumentActivity preview(DocumentListActivity list, int i) {
		ListView rows = list.findViewById(R.id.content_view);
		row(rows, i).findViewById(R.id.but_preview).performClick();
		PreviewDocumentActivity preview = open(PreviewDocumentActivity.class, nextStarted(list));
		// The preview counts as loaded once its WebView has been given a URL.
		waitFor(() -> shadowOf((WebView) preview.findViewById(R.id.wv_document)).getLastLoadedUrl() != null);
		return preview;
	}

	/** Drags the list up past its end, as a user loading more does. */
	static void pullUp(View pull) {
		// Each pair is an action and a y: down at 600, move and up at 400, all at x 10 with event
		// times 0, a 200-pixel upward drag.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 600 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}

	static int number(Activity a, int id) {
		// Throws NumberFormatException if the text is not a plain integer.
		return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
	}

	@Test
	public void aCategoryListsTheServersDocumentsOfThatCategory() throws IOException {
		DocumentListActivity list = category(true, 1, 1);
		assertEquals("合同协议文书列表", ((TextView) list.findViewById(R.id.tv_iv_title)).getText().toString());
		ListView rows = list.findViewById(R.id.content_view);
		View row = row(rows, 0);
		assertTrue(textOf(row).startsWith("房屋租赁合同\n"));
		assertTrue(textOf(row).contains("￥40"));
		View pull = list.findViewById(R.id.refresh_view);
		// The category has one document, so the first load-more finds nothing and leaves the count
		// at one.
		pullUp(pull);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows.getAdapter().getCount());
		// Every request now gets a 503, so each pull fails with the network-error toast.
		List<String> asked = offline(() -> {
			for (int tries = 0; tries < 2; tries++) {
				ShadowToast.reset();
				pullUp(pull);
				waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
			}
		});
		// Picture loads and other calls also pass the gateway; only the category's page requests
		// are kept.
		asked.removeIf(url -> !url.contains("FbbAppUserGetWritByCategoryId"));
		assertEquals(2, asked.size());
		// After page 1 and the empty page 2 the next pull asks for page 3, and the second failed
		// pull repeats that same URL, so a failure doesn't advance the page.
		assertTrue(asked.get(0).contains("pageNo=3&"));
		assertEquals(asked.get(0), asked.get(1));
		// row is the view built before the pulls; its buttons still carry the lawyer's data.
		row.findViewById(R.id.but_pay).performClick();
		assertEquals("13900000006", open(ChatActivity.class, nextStarted(list)).getIntent().getStringExtra("userId"));
		row.findViewById(R.id.riv_avatar).performClick();
		assertEquals("6", open(NewLawyerInformationActivity.class, nextStarted(list)).getIntent().getBundleExtra("bundle").getString("lawyerId"));
	}

	@Test
	public void previewLoadsTheDocumentsPageAndCountsPreviewsAndDownloads() throws IOException {
		DocumentListActivity list = category(false, 0, 2);
		// The listed preview count is read before opening, since earlier tests may have raised it.
		int listed = Integer.parseInt(((TextView) row(list.findViewById(R.id.content_view), 0).findViewById(R.id.tv_preview_number)).getText().toString());
		PreviewDocumentActivity preview = preview(list, 0);
		String page = shadowOf((WebView) preview.findViewById(R.id.wv_document)).getLastLoadedUrl();
		assertEquals(ConfigUtils.DOC_BASE_URL + "/writ/1.html", page);
		assertTrue(fetch(page).contains("离婚协议书"));
		assertEquals("婚姻家庭", ((TextView) preview.findViewById(R.id.tv_iv_title)).getText().toString());
		// Opening the preview adds one to the count the list showed.
		assertEquals(listed + 1, number(preview, R.id.tv_document_preview));
		int downloads = number(preview, R.id.tv_document_upload);
		// The button with id but_document_delete starts a VIEW intent on the download URL of
		// document 1.
		preview.findViewById(R.id.but_document_delete).performClick();
		Intent download = nextStarted(preview);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(ConfigUtils.BASE_URL + "download.action?docId=1", download.getDataString());
		assertTrue(fetch(download.getDataString()).contains("二、子女抚养"));
		assertEquals("付费起草30元", ((TextView) preview.findViewById(R.id.but_document_update)).getText().toString());
		preview.findViewById(R.id.but_document_update).performClick();
		assertEquals("13900000001", open(ChatActivity.class, nextStarted(preview)).getIntent().getStringExtra("userId"));
		// Reopening shows the second preview and the download counted by the server.
		PreviewDocumentActivity again = preview(list, 0);
		assertEquals(listed + 2, number(again, R.id.tv_document_preview));
		assertEquals(downloads + 1, number(again, R.id.tv_document_upload));
	}

	@Test
	public void favouriteIsStoredOnTheServerOnceAndOnlyForAUser() throws IOException {
		// No one is logged in yet, so this favourite click must store nothing.
		PreviewDocumentActivity stranger = preview(category(false, 1, 2), 0);
		stranger.findViewById(R.id.ll_store).performClick();
		// The click shows a progress dialog; waiting for it to close means the request has ended.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse("收藏文书成功".equals(ShadowToast.getTextOfLatestToast()));
		logIn("13791000001");
		// The user id is the one saved by logIn; any context reads the same preferences.
		String favourites = ConfigUtils.BASE_URL + "FbbAppWritFavoriteQuery.action?writFavorite.user.id="
				+ SharePreUtil.getStringData(stranger, "userId", "");
		// An empty array proves the guest's click left no favourite.
		assertEquals("[]", fetch(favourites));
		PreviewDocumentActivity preview = preview(category(false, 1, 2), 0);
		preview.findViewById(R.id.ll_store).performClick();
		waitFor(() -> "收藏文书成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(fetch(favourites).contains("\"writId\":\"3\""));
		ShadowToast.reset();
		preview.findViewById(R.id.ll_store).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse("收藏文书成功".equals(ShadowToast.getTextOfLatestToast()));
		// Splitting on writId gives two pieces only when it occurs once, so the second click added
		// no duplicate.
		assertEquals(2, fetch(favourites).split("writId").length);
	}
}
