/*
 * Runs a screen where the user types a question, picks one of four price tiers and submits a
 * lawyer appointment request. Tapping a tier image highlights its label and stores the price as a
 * string in money, which starts at "99" from setData. Submitting trims the question, saves it to
 * shared preferences, shows a progress dialog and posts the user id, question, price and order
 * type to the server. A JSON reply with every expected key has its values saved and closes the
 * screen; a failed request or a missing key shows a toast and leaves the screen open.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;

import org.json.JSONObject;

public class AppointerLawyerMainActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_99Yuan;
	private TextView tv_188Yuan;
	private TextView tv_299Yuan;
	private TextView tv_599Yuan;
	private ImageView iv_zero_yuan;
	private ImageView iv_fifty_yuan;
	private ImageView iv_ten_yuan;
	private ImageView iv_ninety_yuan;
	private LinearLayout ll_return;
	private LinearLayout ll_money_rule;
	private ImageView iv_return;
	private Button bt_lawyer_ok;
	private EditText editText;
	private String oneWord;
	private String money;
	private RoundImageView riv_avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointer_main);
		// Adds this screen to the shared static ActivityList.activityList, so other code can reach
		// it by that list.
		ActivityList.activityList.add(this);
		initView();
		setData();
	}

	private void setData() {
		// Matches the first tier, whose case also writes "99", so submitting without tapping any
		// tier sends price 99 rather than a null money.
		money = "99";
	}

	private void initView() {
		tv_99Yuan = (TextView) findViewById(R.id.tv_99_yuan);
		tv_188Yuan = (TextView) findViewById(R.id.tv_188_yuan);
		tv_299Yuan = (TextView) findViewById(R.id.tv_299_yuan);
		tv_599Yuan = (TextView) findViewById(R.id.tv_599_yuan);

		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		ll_return.setOnClickListener(this);
		
		ll_money_rule = (LinearLayout) findViewById(R.id.ll_money_rule);
		ll_money_rule.setOnClickListener(this);
		
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setVisibility(View.VISIBLE);
		riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);
		riv_avatar.setVisibility(View.INVISIBLE);

		bt_lawyer_ok = (Button) findViewById(R.id.bt_lawyer_ok);
		bt_lawyer_ok.setOnClickListener(this);
		iv_zero_yuan = (ImageView) findViewById(R.id.iv_zero_yuan);
		iv_ten_yuan = (ImageView) findViewById(R.id.iv_ten_yuan);
		iv_fifty_yuan = (ImageView) findViewById(R.id.iv_fifty_yuan);
		iv_ninety_yuan = (ImageView) findViewById(R.id.iv_ninety_yuan);
		iv_zero_yuan.setOnClickListener(this);
		iv_ten_yuan.setOnClickListener(this);
		iv_fifty_yuan.setOnClickListener(this);
		iv_ninety_yuan.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.et_account);

		// Only the button colour follows the field: gray when empty, yellow otherwise. Text of
		// only spaces turns it yellow, but queryLawyer trims and still rejects it, so the button
		// is not a guard.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editText.getText().toString().length() == 0) {
					bt_lawyer_ok.setBackgroundResource(R.drawable.button_gray_bg_shape);
				} else {
					bt_lawyer_ok.setBackgroundResource(R.drawable.button_yellow_bg_shape);
				}

			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_return:
			finish();
			break;
		// Each tier case gives the tapped image the no_free background and the other three
		// touming, colours its label with the highlight colour and the rest with the neutral one,
		// and sets money: iv_zero_yuan gives 99, iv_ten_yuan 188, iv_fifty_yuan 299 and
		// iv_ninety_yuan 599.
		case R.id.iv_zero_yuan:
			tv_99Yuan.setTextColor(0xfffe8b00);
			tv_188Yuan.setTextColor(0xff505050);
			tv_299Yuan.setTextColor(0xff505050);
			tv_599Yuan.setTextColor(0xff505050);
			iv_zero_yuan.setBackgroundResource(R.drawable.no_free);
			iv_ten_yuan.setBackgroundResource(R.drawable.touming);
			iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
			iv_ninety_yuan.setBackgroundResource(R.drawable.touming);

			money = "99";
			break;
		case R.id.iv_ten_yuan:
			tv_99Yuan.setTextColor(0xff505050);
			tv_188Yuan.setTextColor(0xfffe8b00);
			tv_299Yuan.setTextColor(0xff505050);
			tv_599Yuan.setTextColor(0xff505050);
			iv_zero_yuan.setBackgroundResource(R.drawable.touming);
			iv_ten_yuan.setBackgroundResource(R.drawable.no_free);
			iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
			iv_ninety_yuan.setBackgroundResource(R.drawable.touming);
			money = "188";
			break;
		case R.id.iv_fifty_yuan:
			tv_99Yuan.setTextColor(0xff505050);
			tv_188Yuan.setTextColor(0xff505050);
			tv_299Yuan.setTextColor(0xfffe8b00);
			tv_599Yuan.setTextColor(0xff505050);
			iv_zero_yuan.setBackgroundResource(R.drawable.touming);
			iv_ten_yuan.setBackgroundResource(R.drawable.touming);
			iv_fifty_yuan.setBackgroundResource(R.drawable.no_free);
			iv_ninety_yuan.setBackgroundResource(R.drawable.touming);
			money = "299";
			break;
		case R.id.iv_ninety_yuan:
			tv_99Yuan.setTextColor(0xff505050);
			tv_188Yuan.setTextColor(0xff505050);
			tv_299Yuan.setTextColor(0xff505050);
			tv_599Yuan.setTextColor(0xfffe8b00);

			iv_zero_yuan.setBackgroundResource(R.drawable.touming);
			iv_ten_yuan.setBackgroundResource(R.drawable.touming);
			iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
			iv_ninety_yuan.setBackgroundResource(R.drawable.no_free);
			money = "599";
			break;
		case R.id.ll_money_rule:
			// The flag is nested in a Bundle stored under the extra "bundle", so MoneyRuleActivity
			// has to read that bundle before it can read "from".
			Intent intent = new Intent();
			intent.setClass(AppointerLawyerMainActivity.this,
					MoneyRuleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "appointer");
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;

		case R.id.bt_lawyer_ok:
			queryLawyer();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the question, then sends one appointment request and handles the reply in callbacks.
	 * Both callbacks use the inherited progressDialog, which is always set before the request is
	 * sent.
	 */
	private void queryLawyer() {

		oneWord = editText.getText().toString().trim();
		if (TextUtils.isEmpty(oneWord)) {
			ToastUtils.toast("尚未填写你需要咨询的问题");
			return;
		}

		// The question is saved before the request goes out, so it stays stored even if the
		// request fails.
		SharePreUtil.saveStringData(context, "oneWord", oneWord);

		// The dialog is built on the first submit only and reused on later taps.
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null,
					R.layout.activity_loading_common);
		}
		progressDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Falls back to an empty string when no user id has been stored.
		String userId = SharePreUtil.getStringData(getApplicationContext(),
				"userId", "");
		params.addQueryStringParameter("userId", userId);

		params.addQueryStringParameter("question", oneWord);
		params.addQueryStringParameter("price", money);
		params.addQueryStringParameter("orderType", "LAW_APPOINTMENT");

		// All four values are added as query-string parameters even though the method is POST.
		http.send(HttpRequest.HttpMethod.POST,
				ConfigUtils.BASE_URL + "FbbUserCallLawyers.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("error.toString()===="
								+ error.toString());

						ToastUtils.toast("网络异常");
						// Cancelling only a showing dialog keeps a second cancel from running when
						// it has already been dismissed.
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						System.out.println("responseInfo.result==="
								+ responseInfo.result);
						if (responseInfo.result != null) {
							try {

								// The price is saved before any parsing, so it stays stored even
								// when the JSON below fails and the catch runs.
								SharePreUtil.saveStringData(FbbApplication.instance, "amount", money);
								JSONObject allresult = new JSONObject(
										responseInfo.result);
								// getString throws when a key is missing, so these discarded reads
								// still send a reply lacking either key to the catch.
								allresult.getString("LawyerCount");
								allresult.getString("childrenDomainName");
								String childrenDomainId = allresult
										.getString("childrenDomainNameId");
								SharePreUtil.saveStringData(getApplicationContext(),
										"childrenDomainId", childrenDomainId);

								String callLawyerId = allresult
										.getString("callLawyerId");
								SharePreUtil.saveStringData(FbbApplication.instance,
										"callLawyerId", callLawyerId);
								SharePreUtil.saveStringData(getApplicationContext(), "near", "near");


								// Reached only when every key above was present, so the screen
								// stays open, with a message, on any parse failure.
								finish();
							} catch (Exception e) {
								ToastUtils.toast("网络异常");
							}
						} else {
							ToastUtils.toast("网络异常");
						}

					}

				});

	}

}
