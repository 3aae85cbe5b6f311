/*
 * Checks the first screens a user meets. The launcher, resolved from the package manager, must be
 * the home tab with its question field. The document tab lists category rows that switch with
 * publi and personal, and the personal centre opens the log-in screen until logIn has run. Every
 * test starts and ends logged out of chat.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.galrinor.fbb.activity.LoginActivity;
import com.galrinor.fbb.activity.PersonalCenterActivity;
import com.galrinor.fbb.fragment.FragmentMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends FbbTestBase {
	private static Activity launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galrinor.fbb");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(cls, launch).setup().get();
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		// The null check runs on every pass, so before an adapter is set the list reads as empty
		// and waitFor can keep polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			names.add(textOf(list.getAdapter().getView(i, null, list)).trim());
		return names;
	}

	@Before
	@After
	public void logOutOfChat() {
		EMChatManager.getInstance().logout();
	}

	@Test
	public void launcherShowsHomeThenTheServersDocumentCategories() throws Exception {
		Activity main = launch();
		assertTrue(main instanceof FragmentMainActivity);
		EditText question = (EditText) main.findViewById(R.id.et_account);
		assertTrue(question.isShown());
		assertEquals("一句话说出你的法律问题", question.getHint().toString());
		assertTrue(main.findViewById(R.id.bt_lawyer_ok).isShown());
		// personal is hidden on the home tab and shows only with the document list.
		assertFalse(main.findViewById(R.id.personal).isShown());

		main.findViewById(R.id.tv_document).performClick();
		ListView list = (ListView) main.findViewById(R.id.ll_listview);
		List<String> personal = Arrays.asList("婚姻家庭", "借贷往来", "劳动用工");
		// The rows are polled for because they arrive after the click; the same ListView shows
		// both groups.
		waitFor(() -> rows(list).equals(personal));
		assertTrue(list.isShown());
		assertFalse(question.isShown());
		main.findViewById(R.id.publi).performClick();
		waitFor(() -> rows(list).equals(Arrays.asList("公司治理", "合同协议", "知识产权")));
		main.findViewById(R.id.personal).performClick();
		waitFor(() -> rows(list).equals(personal));
		main.findViewById(R.id.tv_home).performClick();
		waitFor(question::isShown);
	}

	@Test
	public void personalCentreAsksForLogInFirst() throws Exception {
		Activity main = launch();
		View me = main.findViewById(R.id.ll_avatar);
		me.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		logIn("13711000001");
		// The same view is clicked again without rebuilding the activity, so the log-in check is
		// made at click time.
		me.performClick();
		assertEquals(PersonalCenterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
