/*
 * Robolectric tests for the discover tab: the public lawyer circle with its paging, a post's
 * pictures, one lawyer's own circle and the nationwide lawyer list. Paging is driven by
 * synthesized finger drags on the pull-to-refresh layout, repeated until the layout moves its
 * content and then waited on until it settles. Rows are found with LawyerStudioTest's row, which
 * scrolls to a text, and screens opened with its follow, which builds the screen the last intent
 * named.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galrinor.fbb.LawyerStudioTest.follow;
import static com.galrinor.fbb.LawyerStudioTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.galrinor.fbb.activity.ChinaLawyerListActivity;
import com.galrinor.fbb.activity.LawyerDynamicShowActivity;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.activity.PersonalLawyerDynamicShowActivity;
import com.galrinor.fbb.activity.PhoneQueryActivity;
import com.galrinor.fbb.fragment.FragmentMainActivity;
import com.galrinor.fbb.imagelib.entity.ImageBean;
import com.galrinor.fbb.imagelib.widget.ImageBrowserActivity;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LawyerCircleTest extends FbbTestBase {
	/** Starts a screen from the discover tab's row with the given id. */
	private static <T extends Activity> T fromDiscover(int row, Class<T> cls) {
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		main.findViewById(R.id.tv_discover).performClick();
		// Only drains the looper once, so the tab switch's pending work runs before the row is
		// clicked.
		waitFor(() -> true);
		main.findViewById(row).performClick();
		return follow(main, cls);
	}

	private static void touch(View v, int action, float x, float y, long down, long at) {
		// Arguments are down time, event time, action, x, y and meta state; recycle returns the
		// event to the pool after dispatch.
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger drag over the view from one height to another, as fractions of its height. */
	private static void drag(View v, float from, float to) {
		// One down time for the whole gesture, with event times rising in 10 ms steps.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, h = v.getHeight();
		touch(v, MotionEvent.ACTION_DOWN, x, h * from, t, t);
		for (int i = 1; i <= 20; i++) {
			// Linear steps, e.g. from 0.9 to 0.1 on a 1000-pixel view, step 10 lands at 1000 ×
			// (0.9 − 0.8 × 10 / 20) = 500.
			touch(v, MotionEvent.ACTION_MOVE, x, h * (from + (to - from) * i / 20), t, t + i * 10);
		}
		// The up comes 10 ms after the last move at t + 200.
		touch(v, MotionEvent.ACTION_UP, x, h * to, t, t + 210);
		waitFor(() -> true);
	}

	/** Drags the list (up to load more, down to refresh) until the pull-to-refresh layout starts, then waits for it. */
	private static void pull(PullToRefreshLayout ptrl, boolean up) {
		// The layout shows a pull by translating its first child, so a non-zero translation means
		// it has started.
		View content = ptrl.getChildAt(0);
		// A drag may only scroll the list to its end, so drags repeat, up to 30 times, until the
		// content moves.
		for (int i = 0; i < 30 && content.getTranslationY() == 0; i++) {
			drag(ptrl, up ? 0.9f : 0.1f, up ? 0.1f : 0.9f);
		}
		// Loading more moves the content up (negative), refreshing moves it down (positive).
		assertTrue(up ? content.getTranslationY() < 0 : content.getTranslationY() > 0);
		// The content returns to zero once loading ends, so this waits for the answer.
		waitFor(() -> content.getTranslationY() == 0);
	}

	private static String[] messages(ListView list) {
		// Header rows, such as a lawyer's header in one lawyer's circle, are skipped by offsetting
		// every position by the header count.
		int n = list.getAdapter().getCount() - list.getHeaderViewsCount();
		String[] texts = new String[n];
		for (int i = 0; i < n; i++) {
			View item = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			texts[i] = ((TextView) item.findViewById(R.id.tv_message)).getText().toString();
		}
		return texts;
	}

	@Test
	public void publicCirclePagesThroughTheServersPosts() {
		LawyerDynamicShowActivity circle = fromDiscover(R.id.rly_lawyer_circle, LawyerDynamicShowActivity.class);
		assertEquals("public", circle.getIntent().getBundleExtra("bundle").getString("from"));
		ListView list = circle.findViewById(R.id.content_view);
		// The first page holds eight posts.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
		assertEquals("工伤认定的时限是一年，别错过。", messages(list)[0]);
		assertEquals("被违法辞退，可以要求双倍经济补偿。", messages(list)[7]);
		PullToRefreshLayout ptrl = circle.findViewById(R.id.refresh_view);
		// Loading more adds two, giving the ten posts the server holds.
		pull(ptrl, true);
		assertEquals(10, messages(list).length);
		assertEquals("今天调解成功一起离婚案，双方和平分手。", messages(list)[9]);
		pull(ptrl, true);
		// Past the end the list keeps ten rows and shows the no-more-data toast.
		assertEquals(10, messages(list).length);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		pull(ptrl, false);
		// Refreshing replaces the list with the first page of eight.
		assertEquals(8, messages(list).length);
	}

	@Test
	public void tappingAPostsFirstPictureOpensTheBrowserOnIt() {
		LawyerDynamicShowActivity circle = fromDiscover(R.id.rly_lawyer_circle, LawyerDynamicShowActivity.class);
		View post = row(circle.findViewById(R.id.content_view), "房产加名要注意的几件事。");
		GridView grid = post.findViewById(R.id.image_selector);
		// The grid fills its cells asynchronously; this post has two pictures.
		waitFor(() -> grid.getChildCount() == 2);
		View first = grid.getChildAt(0);
		// The centre of the first cell, in the grid's coordinates, so the tap goes through the
		// grid's own touch handling.
		float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(grid, MotionEvent.ACTION_DOWN, x, y, t, t);
		touch(grid, MotionEvent.ACTION_UP, x, y, t, t + 50);
		// Advancing the looper clock 500 ms runs the delayed callbacks that turn the touch into an
		// item click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ImageBrowserActivity browser = follow(circle, ImageBrowserActivity.class);
		@SuppressWarnings("unchecked")
		List<ImageBean> images = (List<ImageBean>) browser.getIntent().getSerializableExtra("images");
		assertEquals(SERVER.baseUrl() + "upload/post8_1.png", images.get(0).getUrl());
		// The browser opens on the tapped picture, position 0, shown as "1/2".
		assertEquals(0, browser.getIntent().getIntExtra("position", -1));
		assertEquals("1/2", ((TextView) browser.findViewById(R.id.tv_index)).getText().toString());
		View screen = browser.getWindow().getDecorView();
		// A swipe from 80% to 20% of the width in 100 ms moves to the second picture.
		touch(screen, MotionEvent.ACTION_DOWN, screen.getWidth() * 0.8f, 100, t, t);
		touch(screen, MotionEvent.ACTION_UP, screen.getWidth() * 0.2f, 100, t, t + 100);
		assertEquals("2/2", ((TextView) browser.findViewById(R.id.tv_index)).getText().toString());
		post.findViewById(R.id.riv_avatar).performClick();
		// A post's avatar opens that poster's studio, here lawyer 2.
		Intent studio = nextStarted(circle);
		assertEquals(NewLawyerInformationActivity.class.getName(), studio.getComponent().getClassName());
		assertEquals("2", studio.getBundleExtra("bundle").getString("lawyerId"));
	}

	@Test
	public void oneLawyersCircleHoldsOnlyThatLawyersPosts() {
		ChinaLawyerListActivity lawyers = fromDiscover(R.id.rly_lawyer_countrywide, ChinaLawyerListActivity.class);
		row(lawyers.findViewById(R.id.lv_lawyer), "王芳").findViewById(R.id.ll_law_firms).performClick();
		NewLawyerInformationActivity studio = follow(lawyers, NewLawyerInformationActivity.class);
		studio.findViewById(R.id.iv_lawyer_circle).performClick();
		PersonalLawyerDynamicShowActivity circle = follow(studio, PersonalLawyerDynamicShowActivity.class);
		ListView list = circle.findViewById(R.id.content_view);
		// More than one row means posts have arrived beyond the header.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// The first child is the header naming the lawyer.
		assertTrue(textOf(list.getChildAt(0)).contains("王芳"));
		String[] posts = messages(list);
		// Only this lawyer's two posts appear, though the public circle holds ten.
		assertEquals(2, posts.length);
		assertEquals("加班费怎么算？一张图看懂。", posts[0]);
		assertEquals("被违法辞退，可以要求双倍经济补偿。", posts[1]);
		pull(circle.findViewById(R.id.refresh_view), true);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, messages(list).length);
	}

	@Test
	public void nationwideLawyersListTheServersLawyersAndRowsOpenTheirScreens() {
		ChinaLawyerListActivity lawyers = fromDiscover(R.id.rly_lawyer_countrywide, ChinaLawyerListActivity.class);
		ListView rows = lawyers.findViewById(R.id.lv_lawyer);
		// row scrolls to the lawyer, so the adapter is bound when the count is checked.
		View liu = row(rows, "刘洋");
		assertEquals(6, rows.getAdapter().getCount());
		String shown = textOf(liu);
		// The row's text is the failure message, showing what was displayed.
		assertTrue(shown, shown.contains("交通事故、债权债务") && shown.contains("东城区崇文门外大街3号"));
		liu.findViewById(R.id.ll_law_firms).performClick();
		// Only the intent is checked here; no screen is built from it.
		assertEquals("6", nextStarted(lawyers).getBundleExtra("bundle").getString("lawyerId"));
		liu.findViewById(R.id.ll_appoint).performClick();
		Intent chat = nextStarted(lawyers);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat user id is the lawyer's phone number.
		assertEquals("13900000006", chat.getStringExtra("userId"));
		liu.findViewById(R.id.ll_phone).performClick();
		Intent phone = nextStarted(lawyers);
		assertEquals(PhoneQueryActivity.class.getName(), phone.getComponent().getClassName());
		assertEquals("13900000006", phone.getBundleExtra("bundle").getString("phone"));
	}
}
