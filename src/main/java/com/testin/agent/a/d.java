/*
 * Crash handler that, when first built, remembers the process's previous default
 * uncaught-exception handler. uncaughtException passes the stack trace to a(int, String, String),
 * which starts a worker thread built from this instance and sleeps in 1 ms steps until the
 * volatile flag e is true. The private a(crashInfo), reachable through access$2600, sets e after
 * handling the report. It either passes the crash to a helper or posts it, with any earlier cached
 * payload, as a JSON array to the /cpi/crash path. Control then goes to a_4 after two seconds if
 * it is set, otherwise to the previous handler.
 */
package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class d implements Thread.UncaughtExceptionHandler {
	/**
	 * volatile so that the thread waiting in a(int, ...) sees the write made by the reporting
	 * thread.
	 */
	volatile boolean e = false;
	Context d_2;

	private static d instance;
	private Thread.UncaughtExceptionHandler previousHandler;
	
	public static TestinUncaughtExceptionHandler a_4;
	
	boolean f = false;

	private d(Context ctx) {
		this.d_2 = ctx;
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * The first Context passed is kept for the life of the instance; later arguments are ignored.
	 */
	public static d a(Context ctx) {
		if (instance == null) {
			instance = new d(ctx);
		}
		return instance;
	}

	// Accessor for the private report method.
	static void access$2600(d handler, com.testin.agent.b.a crashInfo) {
		handler.a(crashInfo);
	}
	
	private void a(com.testin.agent.b.a crashInfo) {
		com.testin.agent.c.m payload = new com.testin.agent.c.m();
		com.testin.agent.b.c cache = new com.testin.agent.b.c(d_2);
		com.testin.agent.c.m cachedPayload = cache.b();
		if (!com.testin.agent.e.c.a(d_2) || (!com.testin.agent.e.g.h() && h.a.isReportOnlyWifi())) {
			com.testin.agent.e.a.a(d_2, crashInfo);
			e = true;
		}else{
			// Codes 10 and 11 choose the "submit" or "exception" tag and body; for any other code,
			// no payload setter is called.
			switch(Integer.valueOf(crashInfo.c())){
				case 10:
					payload.a("submit");
					payload.b(com.testin.agent.e.a.a(crashInfo));
					break;
				case 11:
					payload.a("exception");
					payload.b(com.testin.agent.e.a.b(crashInfo));
					break;
			}
			// The new payload goes first and the cached one second, so a single request can carry
			// both.
			JSONArray array = new JSONArray();
			array.put(payload.a());
			if (cachedPayload != null) {
				array.put(cachedPayload.a());
			}
			try{
				com.testin.agent.e.g.a((Long)null);
				int appCode = com.testin.agent.e.d.f(d_2);
				String url = com.testin.agent.e.c.a("/cpi/crash");
				String data = array.toString();
				String response = k.a(url, data, "submore", appCode);
				if (TextUtils.isEmpty(response)) {
					com.testin.agent.e.a.a(d_2, crashInfo);
					return;
				}
				JSONObject jsonResponse = new JSONObject(response);
				// When en is 0, the cache gets a(-1). Any other value passes the crash to the
				// helper and calls cache.b(-1).
				switch(jsonResponse.getInt("en")){
					case 0:
						if (cachedPayload != null) {
							cache.a(-1);
						}
						break;
					default:
						com.testin.agent.e.a.a(d_2, crashInfo);
						if (cachedPayload != null) {
							cache.b(-1);
						}
						break;
				}
			}catch(Exception ex){
				com.testin.agent.e.a.a(d_2, crashInfo);
				a(ex);
			}finally{
				e = true;
			}
		}
	}

	public static void a(Exception ex) {
		try {
			if (!com.testin.agent.e.g.h() && h.a.isReportOnlyWifi()) {
				return;
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("et", com.testin.agent.e.g.a(ex));
			String data = jsonObject.toString();
			if (com.testin.agent.e.c.a(h.b)) {
				k.a(com.testin.agent.e.c.a("/cpi/crash"), data, "sdkcatch",
						30000);
			}
		} catch (Exception ignored) {

		}
	}

	public void a(int crashType, String stackTrace, String crashLog) {
		if (d_2 == null) {
			a(new Exception("mContext is null"));
			return;
		}
		com.testin.agent.e.g.a((Long)null);
		e reportTask = new e(this, crashType, stackTrace, crashLog);
		reportTask.start();
		
		// Blocks the calling thread until a report attempt sets e to true.
		while (!e) {
			try {
				Thread.sleep(1);
			} catch (Exception ex) {
				a(ex);
			}
		}
	}
	
	public void b(int crashType, String stackTrace, String crashLog) {
		// Unlike a(int, ...), this returns as soon as the worker has started, without waiting for
		// it.
		if (d_2 == null || f) {
			return;
		}
		com.testin.agent.e.g.a((Long)null);
		f reportTask = new f(this, crashType, stackTrace, crashLog);
		reportTask.start();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		// If e is already true, a report has already run, so the process is killed at once and
		// nothing below runs.
		if (e) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}else{
			String stackTrace = com.testin.agent.e.g.a(ex);
			a(0, stackTrace, "");
		}
		if (a_4 != null) {
			try {
				Thread.sleep(2000);
			} catch (Exception sleepError) {
				a(sleepError);
			}
			a_4.testinUncaughtException();
		}else{
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, ex);
			}
		}
	}
	

}
