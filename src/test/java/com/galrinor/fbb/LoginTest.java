/*
 * Drives LoginActivity under Robolectric against the test server. The first test checks that
 * logging in stores the login flag, phone number and userId in shared preferences. The second
 * checks that a code other than the one the server issued is refused with a toast and the screen
 * stays open. The third checks that malformed phone numbers are refused before any code is
 * requested.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galrinor.fbb.activity.LoginActivity;
import com.galrinor.fbb.utils.SharePreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends FbbTestBase {
	@Test
	public void logInWithTheServersCodeStoresTheUser() {
		logIn("13812345678");
		android.content.Context app = RuntimeEnvironment.getApplication();
		assertTrue(SharePreUtil.getBooleanData(app, "login", false));
		assertEquals("13812345678", SharePreUtil.getStringData(app, "phoneNumber", ""));
		assertFalse(SharePreUtil.getStringData(app, "userId", "").isEmpty());
	}

	@Test
	public void wrongCodeIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText("13812340000");
		login.findViewById(R.id.bt_forget).performClick();
		// The wait ensures the code request has gone out before lastCode is read.
		waitFor(() -> !login.findViewById(R.id.bt_forget).isEnabled());
		// Picks whichever of two six-digit codes differs from the one the server last issued for
		// this number, so the guess is wrong even when the server issued 000000.
		String wrong = SERVER.lastCode("13812340000").equals("000000") ? "111111" : "000000";
		((EditText) login.findViewById(R.id.et_password)).setText(wrong);
		login.findViewById(R.id.bt_loging).performClick();
		waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(SharePreUtil.getBooleanData(login, "login", false));
	}

	@Test
	public void badPhonesAreRefusedWithoutACall() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String[][] cases = { { "", "电话号码不可以为空" }, { "23812345678", "电话号码输入有误" },
				{ "1381234", "电话号码位数不够" } };
		for (String[] c : cases) {
			((EditText) login.findViewById(R.id.et_username)).setText(c[0]);
			login.findViewById(R.id.bt_forget).performClick();
			waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
			// The send-code button stays enabled, unlike after a real request, which shows no
			// request was started.
			assertTrue(login.findViewById(R.id.bt_forget).isEnabled());
		}
		// A null last code for the eleven-digit number shows that validation stopped it before the
		// server issued any code.
		assertEquals(null, SERVER.lastCode("23812345678"));
	}
}
