/*
 * Drives the nearby-lawyer screen opened from the discover tab. The tests cover the map markers
 * placed after the first location fix, the country-wide list and its order, the specialty filter
 * that empties or narrows that list, and the appointment that stores its amount and then moves on
 * to the matched-lawyer list. Helpers treat the map's ImageView children as markers, read the
 * list's names through QuickCallTest.names, and choose a sub-specialty in the wheel dialog.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrinor.fbb.activity.AppointerLawyerListActivity;
import com.galrinor.fbb.activity.MoneyRuleActivity;
import com.galrinor.fbb.activity.NearbyLawyerActivity;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.fragment.FragmentMainActivity;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.wheelview.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NearbyLawyerTest extends FbbTestBase {
	/** 律师约见 on the discover tab, then the nearby query that follows the first location fix. */
	private static NearbyLawyerActivity nearby() {
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		main.findViewById(R.id.tv_discover).performClick();
		main.findViewById(R.id.rly_lawyer_appointment).performClick();
		NearbyLawyerActivity nearbyActivity = Robolectric.buildActivity(NearbyLawyerActivity.class, nextStarted(main)).setup().get();
		// Advancing the main looper four seconds lets the timed work run, after which six markers
		// are waited for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitFor(() -> markers(nearbyActivity).size() == 6);
		return nearbyActivity;
	}

	/**
	 * Every ImageView child of the map view counts, so an extra view added when a marker is tapped
	 * is counted too.
	 */
	private static List<View> markers(NearbyLawyerActivity nearbyActivity) {
		ViewGroup map = nearbyActivity.findViewById(R.id.bmapView);
		List<View> l = new ArrayList<View>();
		for (int i = 0; i < map.getChildCount(); i++)
			if (map.getChildAt(i) instanceof ImageView) l.add(map.getChildAt(i));
		return l;
	}

	private static List<String> list(NearbyLawyerActivity nearbyActivity) {
		return QuickCallTest.names((ListView) nearbyActivity.findViewById(R.id.lv_zixunlist));
	}

	private static void chooseSpecialty(NearbyLawyerActivity nearbyActivity, int sub) {
		nearbyActivity.findViewById(R.id.lly_major).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.class_small)).setCurrentItem(sub);
		d.findViewById(R.id.but_take_picture).performClick();
	}

	@Test
	public void mapMarksNearbyLawyersAndTheListShowsThemNearestFirst() {
		NearbyLawyerActivity nearbyActivity = nearby();
		markers(nearbyActivity).get(0).performClick();
		List<View> shown = markers(nearbyActivity);
		// Tapping a marker adds a seventh ImageView, and clicking that view opens the studio of
		// lawyer 1.
		assertEquals(7, shown.size());
		shown.get(6).performClick();
		Intent studio = nextStarted(nearbyActivity);
		assertEquals(NewLawyerInformationActivity.class.getName(), studio.getComponent().getClassName());
		assertEquals("1", studio.getBundleExtra("bundle").getString("lawyerId"));
		nearbyActivity.findViewById(R.id.but_country).performClick();
		assertEquals(View.VISIBLE, nearbyActivity.findViewById(R.id.rl_near_lawyer_list).getVisibility());
		// The list must hold all six lawyers in exactly this order.
		assertEquals(List.of("张明", "刘洋", "李华", "王芳", "赵刚", "陈静"), list(nearbyActivity));
	}

	@Test
	public void specialtyFilterShowsOnlyItsLawyers() {
		NearbyLawyerActivity nearbyActivity = nearby();
		nearbyActivity.findViewById(R.id.but_country).performClick();
		// Sub-item 3 matches no lawyer, so the empty image replaces the list. Sub-item 2 then
		// brings the list back with only two names.
		chooseSpecialty(nearbyActivity, 3);
		waitFor(() -> nearbyActivity.findViewById(R.id.iv_em).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, nearbyActivity.findViewById(R.id.refresh_view).getVisibility());
		chooseSpecialty(nearbyActivity, 2);
		waitFor(() -> nearbyActivity.findViewById(R.id.refresh_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, nearbyActivity.findViewById(R.id.iv_em).getVisibility());
		assertEquals("房产纠纷", textOf(nearbyActivity.findViewById(R.id.tv_major_name)).trim());
		assertEquals(List.of("李华", "陈静"), list(nearbyActivity));
	}

	@Test
	public void appointmentReachesTheMatchedLawyers() {
		logIn("13766000001");
		NearbyLawyerActivity nearbyActivity = nearby();
		nearbyActivity.findViewById(R.id.but_appoint).performClick();
		assertEquals(View.VISIBLE, nearbyActivity.findViewById(R.id.ll_one_word_appoint).getVisibility());
		nearbyActivity.findViewById(R.id.ll_money_rule).performClick();
		MoneyRuleActivity rule = Robolectric.buildActivity(MoneyRuleActivity.class, nextStarted(nearbyActivity)).setup().get();
		assertEquals(R.drawable.meet_price_rule, shadowOf(rule.findViewById(R.id.iv_money_rule).getBackground()).getCreatedFromResId());
		((EditText) nearbyActivity.findViewById(R.id.et_account)).setText("公司拖欠工资还把我辞退了");
		nearbyActivity.findViewById(R.id.iv_ten_yuan).performClick();
		nearbyActivity.findViewById(R.id.but_appoint).performClick();
		// Waiting for both the animation and a stored callLawyerId ensures the appointment reply
		// has been saved before amount is read.
		waitFor(() -> nearbyActivity.findViewById(R.id.image_animation).getVisibility() == View.VISIBLE
				&& !SharePreUtil.getStringData(nearbyActivity, "callLawyerId", "").isEmpty());
		// After iv_ten_yuan is chosen, the stored amount is the string 188.
		assertEquals("188", SharePreUtil.getStringData(nearbyActivity, "amount", ""));
		// Three more seconds of looper time let the screen finish itself and start the
		// matched-lawyer list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(nearbyActivity::isFinishing);
		Intent next = nextStarted(nearbyActivity);
		assertEquals(AppointerLawyerListActivity.class.getName(), next.getComponent().getClassName());
		AppointerLawyerListActivity list = Robolectric.buildActivity(AppointerLawyerListActivity.class, next).setup().get();
		ListView lv = list.findViewById(R.id.lv_zixunlist);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		// Only the two matched lawyers appear, in this order.
		assertEquals(List.of("王芳", "赵刚"), QuickCallTest.names(lv));
	}
}
