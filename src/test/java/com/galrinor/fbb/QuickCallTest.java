/*
 * Drives the home tab's consult flow under Robolectric: a typed question is submitted, a notice
 * screen reports the notified lawyers and their specialty, and then gives way to a list of those
 * lawyers. home() builds a fresh main activity and runs past the delayed position upload, so logIn
 * must come first. ask() sets the question before tapping iv_fifty_yuan and then bt_lawyer_ok. The
 * other tests cover refused questions, the price rule and the position the server keeps.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrinor.fbb.activity.LoginActivity;
import com.galrinor.fbb.activity.MoneyRuleActivity;
import com.galrinor.fbb.activity.NewNoticeActivity;
import com.galrinor.fbb.activity.NoticeLawyerListActivity;
import com.galrinor.fbb.fragment.FragmentMainActivity;
import com.galrinor.fbb.utils.SharePreUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuickCallTest extends FbbTestBase {
	/** The launcher's home tab, after its position upload (4 s after log-in) has been answered. */
	private static FragmentMainActivity home() {
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		// idleFor moves the looper clock forward 5 s, one second past the 4 s delay, and runs
		// every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Passes when no dialog was ever shown or when the latest one has closed, so callers act
		// only after it is gone.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return main;
	}

	private static void ask(FragmentMainActivity main, String question) {
		((EditText) main.findViewById(R.id.et_account)).setText(question);
		main.findViewById(R.id.iv_fifty_yuan).performClick();
		main.findViewById(R.id.bt_lawyer_ok).performClick();
	}

	/**
	 * Each row comes from adapter.getView with no recycled view, so the names can be read before
	 * the ListView has laid out any rows, in the adapter's order.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_law_name)).getText().toString());
		return names;
	}

	@Test
	public void questionReachesTheNotifiedLawyersOfItsSpecialtyNearestFirst() {
		logIn("13755000001");
		FragmentMainActivity main = home();
		ask(main, "离婚后孩子的抚养权归谁");
		// The next activity is not started within performClick, so the test polls until one is
		// recorded.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		NewNoticeActivity notice = Robolectric.buildActivity(NewNoticeActivity.class, nextStarted(main)).setup().get();
		assertEquals("2", textOf(notice.findViewById(R.id.tv_notifyed_amount)).trim());
		assertEquals("婚姻家庭律师", textOf(notice.findViewById(R.id.tv_law_type)).trim());
		assertEquals("55", SharePreUtil.getStringData(main, "amount", ""));
		// Four more seconds let the notice screen run its delayed step, which finishes the notice
		// and starts the lawyer list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitFor(notice::isFinishing);
		Intent next = nextStarted(notice);
		assertEquals(NoticeLawyerListActivity.class.getName(), next.getComponent().getClassName());
		NoticeLawyerListActivity list = Robolectric.buildActivity(NoticeLawyerListActivity.class, next).setup().get();
		ListView lv = list.findViewById(R.id.lv_zixunlist);
		// The list is filled after it is built, so its rows are read only once the adapter has
		// any.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals(List.of("张明", "王芳"), names(lv));
	}

	@Test
	public void unanswerableQuestionsStayOnHome() {
		FragmentMainActivity out = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		out.findViewById(R.id.bt_lawyer_ok).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(out).getComponent().getClassName());
		logIn("13755000002");
		FragmentMainActivity main = home();
		ask(main, "");
		// Checked at once: an empty question is refused within the click.
		assertEquals("尚未填写你需要咨询的问题", ShadowToast.getTextOfLatestToast());
		ask(main, "今天天气怎么样");
		// The no-match toast comes later, so it is polled for, and no screen may be started after
		// it.
		waitFor(() -> "未匹配到相关专业的律师请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted(main));
	}

	@Test
	public void priceRuleOpensTheConsultRule() {
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		main.findViewById(R.id.ll_money_rule).performClick();
		MoneyRuleActivity rule = Robolectric.buildActivity(MoneyRuleActivity.class, nextStarted(main)).setup().get();
		assertEquals(R.drawable.ask_price_rule,
				shadowOf(rule.findViewById(R.id.iv_money_rule).getBackground()).getCreatedFromResId());
	}

	@Test
	public void homeUploadsThePositionAfterLogIn() throws Exception {
		logIn("13755000003");
		System.setProperty("fbb.latitude", "39.897");
		System.setProperty("fbb.longitude", "116.418");
		// The properties are set before home() because LocationClient reads them on every report.
		// The finally block clears them even on failure, since system properties outlive the test.
		try {
			home();
		} finally {
			System.clearProperty("fbb.latitude");
			System.clearProperty("fbb.longitude");
		}
		String userId = SharePreUtil.getStringData(RuntimeEnvironment.getApplication(), "userId", "");
		// The expected first name rests on the position that was uploaded, not on LocationClient's
		// default position.
		String nearest = fetch(SERVER.baseUrl() + "FbbUserFindNearLawyers.action?pageNo=1&pageSize=8&userId=" + userId);
		assertEquals("刘洋", new JSONArray(nearest).getJSONObject(0).getString("name"));
	}
}
