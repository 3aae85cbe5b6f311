/*
 * Pays for the order whose details earlier screens left in preferences: orderId, amount,
 * serviceType, the lawyer's name and image, and more. Tapping pay sends a WeChat PayReq, and the
 * SDK's answer arrives in onResp; success, or a zero amount, leads to onPaid. onPaid asks the
 * server for the order by id, and showDetails combines the server's phone, time and status with
 * the stored preferences into a MyOrder. It then opens the details screen matching serviceType and
 * closes this one. Subclasses replace onPaid to go somewhere else after payment.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.MyOrder;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ConfigUtils;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页：用微信支付保存在偏好里的订单 (orderId, amount, serviceType)
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
	/**
	 * Used both to create and register the WeChat API and as appId in every PayReq.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	private TextView tv_pay_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_activity);
		ActivityList.activityList.add(this);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
		// Hands any WeChat result carried by the launching intent to onResp.
		api.handleIntent(getIntent(), this);
		((TextView) findViewById(R.id.tv_iv_title)).setText("支付");
		((TextView) findViewById(R.id.tv_name)).setText(pref("lawyerName") + "律师");
		((TextView) findViewById(R.id.tv_type)).setText(pref("childrenDomainName"));
		((TextView) findViewById(R.id.tv_order_id)).setText(pref("orderId"));
		((TextView) findViewById(R.id.tv_money)).setText("￥" + pref("amount") + "元");
		ImageLoaderUtils.setAsynImg(context, pref("lawyerImageUrl"), (RoundImageView) findViewById(R.id.riv_avatar),
				R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar);
		tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
		findViewById(R.id.ll_return).setOnClickListener(this);
		findViewById(R.id.bt_pay).setOnClickListener(this);
		findViewById(R.id.ll_complain).setOnClickListener(this);
	}

	/**
	 * Every order field on this screen comes from preferences; a missing key reads as an empty
	 * string.
	 */
	String pref(String key) {
		return SharePreUtil.getStringData(getApplicationContext(), key, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.bt_pay:
			// 免费订单无需支付
			if ("0".equals(pref("amount"))) {
				onPaid();
				break;
			}
			PayReq req = new PayReq();
			req.appId = APP_ID;
			req.prepayId = pref("orderId");
			req.packageValue = "Sign=WXPay";
			// WeChat expects seconds, so milliseconds are divided by 1000: 1234567890123 ms
			// becomes "1234567890".
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			api.sendReq(req);
			break;
		case R.id.ll_complain:
			// 投诉页的返回会重新打开支付页
			startActivity(new Intent(this, ComplainActivity.class));
			// Closing here means this page is not left under the complaint page.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any code other than ERR_OK, including a user cancel, only updates the status text, and
		// the order stays payable.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			onPaid();
		} else {
			tv_pay_state.setText("支付未完成");
		}
	}

	/** 支付完成：从服务器取回该订单（律师电话、下单时间），打开它的详情 */
	protected void onPaid() {
		RequestParams params = new RequestParams();
		// The order is looked up by the stored orderId.
		params.addQueryStringParameter("bean.id", pref("orderId"));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbGetOrderById.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.toast("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// A body that is not JSON, or lacks one of the keys read in
							// showDetails, throws and is only logged, so the user stays on this
							// page.
							showDetails(new JSONObject(responseInfo.result));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showDetails(JSONObject serverOrder) throws JSONException {
		// Decides both the stored order type and which details screen opens.
		String type = pref("serviceType");
		MyOrder order = new MyOrder();
		order.setOrderId(pref("orderId"));
		order.setOrderType(type);
		order.setLawyerId(pref("lawyerId"));
		order.setLawyerName(pref("lawyerName"));
		order.setLawyerImageUrl(pref("lawyerImageUrl"));
		// Phone, times and status come from the server. The rest comes from preferences.
		order.setPhone(serverOrder.getString("lawyerPhone"));
		order.setShowTime(serverOrder.getString("showTime"));
		order.setTime(serverOrder.getString("time"));
		order.setStatus(serverOrder.getString("status"));
		order.setOrderMoney(pref("amount"));
		order.setChildrenDomainName(pref("childrenDomainName"));
		order.setContent(pref("oneWord"));
		// "LAW_DOCUMENT" and "LAW_APPOINTMENT" get their own screens. Any other value, an empty
		// one included, opens the consultation details.
		Class<?> details = "LAW_DOCUMENT".equals(type) ? LastDocumentOrderDetailsActivity.class
				: "LAW_APPOINTMENT".equals(type) ? LastAppointerOrderDetailsActivity.class
				: ConsultOrderDetailsActivity.class;
		startActivity(new Intent(this, details).putExtra("myorder", order));
		// Finishing means Back from the details screen does not return to a paid order.
		finish();
	}
}
