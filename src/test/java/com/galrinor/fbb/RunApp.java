/*
 * Runs the app outside a device as a single test. The launcher activity is resolved from the
 * package manager rather than named, then built and set up. It is left for two seconds of
 * wall-clock time, after which its window is drawn into a PNG file and its text is printed with
 * the server address.
 */
package com.galrinor.fbb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's run command: launches the manifest's launcher activity against the backend stand-in,
 * saves a screenshot of the first screen to the build folder (target/screenshot.png) and prints the screen's text.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends FbbTestBase {
	@Test
	public void run() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galrinor.fbb");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The condition turns true only once two real seconds have passed, so waitFor holds for
		// that long.
		long until = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > until);
		View decor = activity.getWindow().getDecorView();
		// The NATIVE graphics mode lets draw fill the bitmap with real pixels. createBitmap throws
		// if the window still has zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		String screenshot = System.getProperty("fbb.buildDir", "target") + "/screenshot.png";
		try (FileOutputStream out = new FileOutputStream(screenshot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Server: " + SERVER.baseUrl() + "\nLauncher: " + launcher.getName()
				+ "\nScreenshot: " + screenshot + "\n--- screen text ---\n" + textOf(decor));
	}
}
