/*
 * Shows the screen after a lawyer consultation. It takes the lawyer's phone number from the
 * launching intent and shows the lawyer's name and avatar from shared preferences. For every
 * service type except LAW_MONEY, it also sends the lawyer a chat text that sums up the request.
 * Tapping the phone area posts FbbBeginQuery.action; any non-null reply sets enable and opens the
 * dialer. The satisfied button works only once enable is set: LAW_MONEY goes on to choose a
 * red-packet amount, and other types create an order and move to payment. The back key is blocked,
 * so the user leaves only through the satisfied or unsatisfied buttons.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.CustomToast;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话、没有钱咨询成功页
 *
 */
public class PhoneQueryActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private LinearLayout ll_yes;
	private LinearLayout ll_no;
	private RoundImageView riv_avatar;
	private LinearLayout ll_phone_query;
	private TextView tv_lawyer_name;
	// 判断是否点击了查询,电话查询的状态
	private Boolean enable;
	// 律师的手机号
	private String lawyerPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView; Android throws if a window feature is requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.phone_query_activity);
		// 获取手机号
		if (SharePreUtil.getStringData(context, "group_phone", "").equals(
				"group_phone")) {
			// Clearing the marker makes the cellPhone branch happen once. If "group_phone" is
			// stored, cellPhone is read and the marker becomes ""; any other stored value reads
			// phone.
			SharePreUtil.saveStringData(context, "group_phone", "");
			// The intent must carry a "bundle" extra, because getBundleExtra returns null without
			// it and the chained getString would throw.
			lawyerPhoneNumber = getIntent().getBundleExtra("bundle").getString(
					"cellPhone");
		} else {
			lawyerPhoneNumber = getIntent().getBundleExtra("bundle").getString(
					"phone");
		}

		ActivityList.activityList.add(this);
		// Starts false so that the satisfied button only shows a toast until beginQuery gets a
		// non-null reply.
		enable = false;
		initView();
	}

	private void initView() {
		tv_lawyer_name = (TextView) findViewById(R.id.tv_lawyer_name);
		// The name and avatar URL come from preferences saved earlier, not from the intent, and
		// fall back to "" when unset.
		tv_lawyer_name.setText(SharePreUtil.getStringData(
				getApplicationContext(), "lawyerName", ""));
		ll_no = (LinearLayout) findViewById(R.id.ll_no);
		ll_yes = (LinearLayout) findViewById(R.id.ll_yes);
		riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);
		ll_phone_query = (LinearLayout) findViewById(R.id.ll_phone_query);
		ll_no.setOnClickListener(this);
		ll_yes.setOnClickListener(this);
		ll_phone_query.setOnClickListener(this);

		// default_avatar is passed for all three drawable arguments, so the same placeholder image
		// fills each of those slots.
		ImageLoaderUtils.setAsynImg(
				context,
				SharePreUtil.getStringData(getApplicationContext(),
						"lawyerImageUrl", ""), riv_avatar,
				R.drawable.default_avatar, R.drawable.default_avatar,
				R.drawable.default_avatar);

		// 如果是电话咨询，给律师发送消息
		if (!"LAW_MONEY".equals(SharePreUtil.getStringData(
				getApplicationContext(), "serviceType", ""))) {
			// The positional specifiers %1$s and %2$s take the oneWord and location preferences in
			// that order, with "" when either is unset. The lawyer's phone number serves as the
			// chat user id.
			sendMessageToLawyer(
					lawyerPhoneNumber,
					String.format(
							"服务类型：电话咨询\n咨询内容：%1$s\n所在地区：%2$s",
							SharePreUtil.getStringData(context, "oneWord", ""),
							SharePreUtil
									.getStringData(context, "location", "")));
		}
	}

	/***
	 * 发送消息给律师
	 */
	private void sendMessageToLawyer(String phoneNumber, String messageContent) {
		// The phone number keys the local conversation and is also set as the receipt, so the
		// stored copy and the sent message point to the same user.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(phoneNumber);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

		TextMessageBody txtBody = new TextMessageBody(messageContent);

		message.addBody(txtBody);
		message.setReceipt(phoneNumber);

		// The message is added to the local conversation before sendMessage is called.
		conversation.addMessage(message);
		// Sending reports back through the callback; only onSuccess does anything, and it writes
		// to standard output.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				System.out.println("success");
			}

			@Override
			public void onError(int code, String error) {

			}

			@Override
			public void onProgress(int progress, String status) {

			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Unsatisfied is always allowed and finishes this screen, so Back from the next page does
		// not return here.
		case R.id.ll_no:
			// 点击不满意
			startActivity(new Intent(PhoneQueryActivity.this,
					UnsatisfiedReasonsActivity.class));
			finish();
			break;
		case R.id.ll_yes:
			// 点击了满意按钮
			if (enable) {
				if ("LAW_MONEY".equals(SharePreUtil.getStringData(
						getApplicationContext(), "serviceType", ""))) {
					// A LAW_MONEY consultation creates no order here; the next screen handles
					// payment.
					startActivity(new Intent(PhoneQueryActivity.this,
							RedPacketChooseMoneyActivity.class));
					finish();
				} else { // 先给律家下单，然后跳转支付页面
					// createOrder finishes this activity only after an orderId is saved, so a
					// failed order leaves the user here to try again.
					createOrder();
				}
			} else {
				CustomToast.showToast(context, "尚未咨询律师");
			}
			break;
		case R.id.ll_phone_query:
			// 开通电话进行查询
			beginQuery();
			break;
		default:
			break;
		}
	}

	/***
	 * 开始发送消息
	 */
	void sendMessage() {
		// Posts the stored lawyerId and userId to FbbBeginChat.action. The reply is only checked
		// to be valid JSON and nothing from it is kept.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("lawyerId", SharePreUtil.getStringData(
				this.getApplicationContext(), "lawyerId", ""));
		params.addQueryStringParameter("userId", SharePreUtil.getStringData(
				this.getApplicationContext(), "userId", ""));
		System.out.println("params.getQueryStringParams()===="
				+ params.getQueryStringParams());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				ConfigUtils.BASE_URL + "FbbBeginChat.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("error.toString()====" + error.toString());
						ToastUtils.toast("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							System.out.println("responseInfo.result==="
									+ responseInfo.result);
							try {
								new JSONObject(responseInfo.result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtils.toast("网络异常");
						}
					}
				});
	}

	/**
	 * 创建订单
	 */
	private void createOrder() {
		// The progress dialog field comes from BaseActivity. It is created once and reused by
		// createOrder and beginQuery.
		if (null == progressDialog) {
			progressDialog = alertProgressDialog(null,
					R.layout.activity_loading_common);
		}
		progressDialog.show();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// bean.id carries the user and bean1.id carries the lawyer; amount and serviceType come
		// from preferences through FbbApplication.instance.
		params.addQueryStringParameter("bean.id", SharePreUtil.getStringData(
				getApplicationContext(), "userId", ""));
		params.addQueryStringParameter("bean1.id", SharePreUtil.getStringData(
				getApplicationContext(), "lawyerId", ""));
		params.addQueryStringParameter("order.amount", SharePreUtil
				.getStringData(FbbApplication.instance, "amount", ""));
		params.addQueryStringParameter("order.serviceType", SharePreUtil
				.getStringData(FbbApplication.instance, "serviceType", ""));
		params.addQueryStringParameter("order.childrenDomainName",
				SharePreUtil.getStringData(getApplicationContext(),
						"childrenDomainName", ""));
		String url = "FbbCreateOrder.action";
		// serviceType "LAW_DOCUMENT" posts to FbbAppUserWritMoneyOrderAdd.action with
		// order.docCategoryId taken from categoryId. Any other type posts to FbbCreateOrder.action
		// with bean2.id taken from callLawyerId.
		if ("LAW_DOCUMENT".equals(SharePreUtil.getStringData(
				FbbApplication.instance, "serviceType", ""))) {
			params.addQueryStringParameter("order.docCategoryId",
					SharePreUtil.getStringData(getApplicationContext(),
							"categoryId", ""));

			url = "FbbAppUserWritMoneyOrderAdd.action";
			System.out.println("sssssssssssssss");
		} else {
			params.addQueryStringParameter("bean2.id", SharePreUtil
					.getStringData(FbbApplication.instance, "callLawyerId", ""));
			System.out.println("lllllllllllllll");
		}

		System.out.println("params.getQueryStringParams()=="
				+ params.getQueryStringParams());
		http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.toast("网络异常");
						System.out.println("error.getExceptionCode()=="
								+ error.getExceptionCode());
						System.out.println("error.toString()====="
								+ error.toString());
						// Each callback dismisses the dialog first, so it never stays on screen
						// after the request ends.
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						System.out.println("responseInfo==="
								+ responseInfo.result);
						if (responseInfo.result != null) {
							try {
								JSONObject allresult = new JSONObject(
										responseInfo.result);
								// 如果是起草文书
								if ("LAW_DOCUMENT".equals(SharePreUtil
										.getStringData(
												FbbApplication.instance,
												"serviceType", ""))) {
									SharePreUtil.saveStringData(
											getApplicationContext(),
											"buyTime",
											allresult
													.getString("orderAddtime"));
								}

								// orderId is written to preferences before PayActivity starts, and
								// this screen then finishes.
								SharePreUtil.saveStringData(
										getApplicationContext(), "orderId",
										allresult.getString("orderId"));
								startActivity(new Intent(
										PhoneQueryActivity.this,
										PayActivity.class));
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.toast("网络异常");
							}
						} else {
							ToastUtils.toast("网络异常");
						}
					}

				});
	}

	/**
	 * 用电话联系律师
	 */
	private void beginQuery() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// LAW_MONEY 时 callLawyerId 传空
		if ("LAW_MONEY".equals(SharePreUtil.getStringData(
				getApplicationContext(), "serviceType", ""))) {
			// Unlike createOrder, this request always sends lawyerId and userId, whatever the
			// service type.
			params.addQueryStringParameter("callLawyerId", "");
		} else {
			params.addQueryStringParameter("callLawyerId",
					SharePreUtil.getStringData(getApplicationContext(),
							"callLawyerId", ""));
		}

		params.addQueryStringParameter("lawyerId", SharePreUtil
				.getStringData(getApplicationContext(), "lawyerId", ""));
		params.addQueryStringParameter("userId", SharePreUtil.getStringData(
				getApplicationContext(), "userId", ""));
		System.out.println("params.getQueryStringParams()=="
				+ params.getQueryStringParams());
		if (null == progressDialog) {
			progressDialog = alertProgressDialog(null,
					R.layout.activity_loading_common);
		}

		progressDialog.show();
		http.send(HttpRequest.HttpMethod.POST,
				ConfigUtils.BASE_URL + "FbbBeginQuery.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.toast("呼叫失败，请您重新呼叫！");
						System.out.println("error.getExceptionCode()=="
								+ error.getExceptionCode());
						System.out.println("error.toString()====="
								+ error.toString());
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						// A null body is treated as a failure: enable stays false and no dial
						// happens.
						if (null == responseInfo.result) {
							ToastUtils.toast("网络异常");
							return;
						}

						// Any non-null body counts as success, because the content is never
						// parsed. enable is set before dialing, so the satisfied button works even
						// if no dialer opens.
						enable = true;
						System.out.println("responseInfo==="
								+ responseInfo.toString());
						// The number dialed is the one chosen in onCreate from cellPhone or phone.
						dialPhoneNumber(lawyerPhoneNumber);
					}
				});
	}

	/**
	 * 跳转拨号页面
	 * 
	 * @param phoneNumber
	 */
	private void dialPhoneNumber(String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// Without a matching app, resolveActivity returns null, and skipping startActivity avoids
		// an ActivityNotFoundException; nothing visible happens.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back is consumed by returning true below and shows a hint instead of closing; every
		// other key goes to the default handling.
		case KeyEvent.KEYCODE_BACK:
			CustomToast.showToast(context, "请您点击上方满意或者不满意按钮返回");
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
