// Stand-in for the WeChat SDK. Payment is billing: a PayReq is answered, on the main thread, to the handler given to
// handleIntent with ERR_USER_CANCEL (unpaid), unless a test has called setPaidForTest(true). App code never calls it.
// A paid answer is first notified to the backend, as WeChat's server would: WxPayNotify.action?prepayId= at the
// address of the app's setting (system property fbb.server).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static volatile boolean paid;

	public static void setPaidForTest(boolean paid) {
		WXAPIFactory.paid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			private IWXAPIEventHandler handler;

			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				final IWXAPIEventHandler h = handler;
				if (!(req instanceof PayReq) || h == null) return false;
				final PayResp resp = new PayResp();
				resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
				new Thread(() -> {
					if (resp.errCode == BaseResp.ErrCode.ERR_OK) notifyPaid(((PayReq) req).prepayId);
					new Handler(Looper.getMainLooper()).post(() -> h.onResp(resp));
				}).start();
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
				handler = h;
				return true;
			}
		};
	}

	private static void notifyPaid(String prepayId) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("fbb.server") + "WxPayNotify.action?prepayId="
					+ URLEncoder.encode(prepayId, "UTF-8")).openConnection();
			c.setRequestMethod("POST");
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
