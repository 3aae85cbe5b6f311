/*
 * Lets the user fill in or edit a profile of name, gender, industry and area. It posts the profile
 * to the server and copies it into preferences only after the server answers "success". The
 * industry comes from OneLevelMajorActivity through onActivityResult, which stores its id in
 * majorId and shows its name in tv_major. When the "update" preference flag is set, the saved
 * profile is loaded into the form first. After a save the screen returns FLAG_RSP_PERFECT to its
 * caller.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.constant.JumpCode;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ConfigUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 完善/修改个人资料：姓名、性别、行业、地区
 */
public class PerfectDataActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_name;
	private EditText et_location;
	private RadioButton rb_man;
	private RadioButton rb_woman;
	private TextView tv_major;
	/**
	 * Industry id sent as bean.industryCode. It stays empty until an industry is picked or loaded
	 * from preferences.
	 */
	private String majorId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.perfect_data_activity);
		ActivityList.activityList.add(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_location = (EditText) findViewById(R.id.et_location);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);
		tv_major = (TextView) findViewById(R.id.tv_major);
		findViewById(R.id.ll_return).setOnClickListener(this);
		findViewById(R.id.ll_major).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
		// 修改资料时带出已保存的内容
		if (SharePreUtil.getBooleanData(context, "update", false)) {
			// The flag is cleared as soon as it is read, so the next plain open starts with an
			// empty form.
			SharePreUtil.saveBooleanData(context, "update", false);
			((TextView) findViewById(R.id.tv_iv_title)).setText("修改资料");
			et_name.setText(SharePreUtil.getStringData(context, "userName", ""));
			String gender = SharePreUtil.getStringData(context, "gender", "");
			// A stored gender that is neither "男" nor "女" leaves both buttons unchecked.
			rb_man.setChecked("男".equals(gender));
			rb_woman.setChecked("女".equals(gender));
			tv_major.setText(SharePreUtil.getStringData(context, "major", ""));
			majorId = SharePreUtil.getStringData(context, "majorId", "");
			et_location.setText(SharePreUtil.getStringData(context, "location", ""));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 220 carries a choice. The request code is not checked, and a cancelled
		// pick changes nothing.
		if (resultCode == 220 && data != null) {
			Bundle bundle = data.getBundleExtra("bundle");
			majorId = bundle.getString("id");
			tv_major.setText(bundle.getString("name"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.ll_major:
			startActivityForResult(new Intent(this, OneLevelMajorActivity.class), 100);
			break;
		case R.id.bt_ok:
			save();
			break;
		}
	}

	private void save() {
		final String name = et_name.getText().toString().trim();
		// With neither button checked, gender is sent and stored as an empty string.
		final String gender = rb_man.isChecked() ? "男" : rb_woman.isChecked() ? "女" : "";
		final String major = tv_major.getText().toString();
		final String location = et_location.getText().toString().trim();
		// 没有地区列表，地区手填，其名称即编号
		final String locationId = location;
		// The name is the only required field; the rest may be empty.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.toast("请填写姓名");
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bean.id", SharePreUtil.getStringData(context, "userId", ""));
		params.addQueryStringParameter("bean.name", name);
		params.addQueryStringParameter("bean.gender", gender);
		params.addQueryStringParameter("bean.industryCode", majorId);
		params.addQueryStringParameter("bean.industryName", major);
		params.addQueryStringParameter("bean.areaId", locationId);
		params.addQueryStringParameter("bean.userArea", location);
		progressDialog.show();
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "AppFbbUserEdit.action",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.cancel();
						ToastUtils.toast("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.cancel();
						try {
							// A non-"success" status or an unparsable body both count as failure,
							// and preferences are left unchanged.
							if (!"success".equals(new JSONObject(responseInfo.result).getString("status"))) {
								ToastUtils.toast("保存失败");
								return;
							}
						} catch (Exception e) {
							ToastUtils.toast("保存失败");
							return;
						}
						// The values captured at tap time are stored, so edits made while the
						// request runs are not saved.
						SharePreUtil.saveStringData(context, "userName", name);
						SharePreUtil.saveStringData(context, "gender", gender);
						SharePreUtil.saveStringData(context, "major", major);
						SharePreUtil.saveStringData(context, "majorId", majorId);
						SharePreUtil.saveStringData(context, "location", location);
						SharePreUtil.saveStringData(context, "locationId", locationId);
						ToastUtils.toast("保存成功");
						// Tells the opening screen that the profile changed.
						setResult(JumpCode.FLAG_RSP_PERFECT);
						finish();
					}
				});
	}
}
