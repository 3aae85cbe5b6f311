/*
 * Shared base for the app's Robolectric tests. Its static block starts an FbbServer on a free port
 * before any test and publishes its base URL in the system property fbb.server. waitFor is the
 * tests' way to synchronise: HTTP answers arrive on worker threads and post back to the main
 * looper, so the looper is idled repeatedly until a condition holds. The helpers build screens
 * from intents the shadows captured, log in with the code the server recorded, and route all HTTP
 * through a gateway answering 503 to simulate no network.
 */
package com.galrinor.fbb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.galrinor.fbb.activity.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import server.FbbServer;

/** Starts the backend stand-in once per Robolectric sandbox and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class FbbTestBase {
	/**
	 * Shared by every test in the sandbox, so its rows accumulate across tests; tests use distinct
	 * phones or compare counts relative to earlier values.
	 */
	protected static final FbbServer SERVER;
	static {
		try {
			SERVER = FbbServer.start(0);
		} catch (IOException e) {
			// A static initializer cannot throw a checked exception, so the IOException is wrapped
			// and the class fails to load.
			throw new ExceptionInInitializerError(e);
		}
		// Set before any activity is built, so every screen sees the server's URL.
		System.setProperty("fbb.server", SERVER.baseUrl());
	}

	/**
	 * Lets the requests and picture loads that a test started answer within it, then closes its windows, as the
	 * end of the app's process does: a screen's timer that ticks on can then lay out no window in the next test's
	 * set-up, where that fails.
	 */
	@After
	public void settle() {
		// As && binds tighter than ||, this waits until no HttpUtils or BitmapUtils thread exists
		// and no ImageLoader thread is RUNNABLE; an idle ImageLoader thread may stay alive.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().matches("HttpUtils|BitmapUtils")
				|| t.getName().equals("ImageLoader") && t.getState() == Thread.State.RUNNABLE));
		// Runs the callbacks those threads posted before the windows go.
		shadowOf(Looper.getMainLooper()).idle();
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManagerGlobal.getInstance().removeView(window, true);
		}
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive from worker threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after ten seconds with an AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first means a condition that is already true returns after one drain of the
			// looper, which is how waitFor(() -> true) just runs pending work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The pause gives worker threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs in through LoginActivity with the code that the server sent to the phone. */
	protected static void logIn(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		login.findViewById(R.id.bt_forget).performClick();
		// The code request disables the button; only then is the server's recorded code read for
		// that phone.
		waitFor(() -> !login.findViewById(R.id.bt_forget).isEnabled());
		((EditText) login.findViewById(R.id.et_password)).setText(SERVER.lastCode(phone));
		login.findViewById(R.id.bt_loging).performClick();
		// The login screen finishes only on success, so this also fails the test on a refused
		// code.
		waitFor(login::isFinishing);
	}

	/** Builds the screen that the intent starts, checking that it is the expected one. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// A wrong target fails here with both class names; an intent without a component throws
		// instead.
		org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** What the server answers at the URL. */
	protected static String fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the steps with the network down (a gateway answers every request 503); returns the URLs asked for. */
	protected static List<String> offline(Runnable steps) throws IOException {
		// Synchronized because the gateway's handler runs on its own threads while the test reads
		// the list.
		List<String> asked = Collections.synchronizedList(new ArrayList<>());
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", ex -> {
			asked.add(ex.getRequestURI().toString());
			ex.sendResponseHeaders(503, -1);
			ex.close();
		});
		gateway.start();
		ProxySelector direct = ProxySelector.getDefault();
		// With every URI sent to the gateway as an HTTP proxy, the request line carries the full
		// URL, so callers can match action names and query strings.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.HTTP, gateway.getAddress()));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			steps.run();
		} finally {
			ProxySelector.setDefault(direct);
			gateway.stop(0);
		}
		return asked;
	}

	/** The activity that the given one started last. */
	protected static Intent nextStarted(Activity activity) {
		// The shadow removes the intent it returns, so a second call gives another intent or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** All text that the view tree shows. */
	protected static String textOf(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden or gone view contributes nothing, nor do any of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons and edit fields are TextViews too; each text ends with a newline, so one
			// label yields e.g. "婚姻家庭\n".
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
