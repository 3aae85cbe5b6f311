// Stand-in for the Baidu location SDK: the positioning device. It reports, on the main thread, the position set by the
// system properties fbb.latitude / fbb.longitude / fbb.city / fbb.address / fbb.street (default: central Beijing,
// the Baidu SDK's own default map centre, as the app names no city): right after start() and then every scan span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable once = this::report;
	private final Runnable tick = new Runnable() {
		public void run() {
			report();
			if (option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) return;
		started = true;
		main.post(tick);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(tick);
		main.removeCallbacks(once);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0: a report follows; 1: not started. */
	public int requestLocation() {
		// Never returns 2 (no listener) or 6 (asked too often), which the Baidu SDK also gives.
		if (!started) return 1;
		main.post(once);
		return 0;
	}

	private void report() {
		BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(System.getProperty("fbb.latitude", "39.915"));
		location.longitude = Double.parseDouble(System.getProperty("fbb.longitude", "116.404"));
		// Always 30 m, unlike the Baidu SDK, where the radius is the fix's accuracy.
		location.radius = 30;
		if (option.needAddress) {
			location.city = System.getProperty("fbb.city", "北京市");
			location.addrStr = System.getProperty("fbb.address", "北京市东城区东长安街");
			location.street = System.getProperty("fbb.street", "东长安街");
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) listener.onReceiveLocation(location);
	}
}
