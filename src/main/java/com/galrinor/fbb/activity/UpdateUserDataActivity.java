/*
 * Shows the user's stored profile as read-only fields and offers a button that opens
 * PerfectDataActivity for editing. initView reads avatar URL, gender, name, major and location
 * from SharePreUtil, using an empty string for any key not yet saved, and loads the avatar
 * asynchronously. Before launching the edit screen the button saves a boolean "update" flag in the
 * same preferences, so the two screens share their state through SharePreUtil rather than through
 * intent extras.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

public class UpdateUserDataActivity extends BaseActivity {
	private LinearLayout ll_return;
	private TextView tv_iv_title, tv_major, tv_location, et_name, tv_gender;
	private RoundImageView riv_avatar;
	private Button bt_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_data_activity);
		// Registered in ActivityList before the views are built.
		ActivityList.activityList.add(this);
		initView();
	}

	private void initView() {
		tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
		tv_iv_title.setText("我的资料");
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		ll_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back only finishes this screen, returning to whatever screen opened it.
				finish();
			}
		});
		tv_major = (TextView) findViewById(R.id.tv_major);
		tv_location = (TextView) findViewById(R.id.tv_location);
		riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);
		et_name = (TextView) findViewById(R.id.et_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setText("修改");
		// With an empty or missing "portImageUrl", the loader is given "" and the default_avatar
		// resources, which are passed for all three image slots.
		ImageLoaderUtils.setAsynImg(context, SharePreUtil.getStringData(
				getApplicationContext(), "portImageUrl", ""), riv_avatar,
				R.drawable.default_avatar, R.drawable.default_avatar,
				R.drawable.default_avatar);
		// Each field shows "" when its key has never been saved, so a new user sees blank rows
		// rather than placeholder text.
		tv_gender.setText(SharePreUtil.getStringData(getApplicationContext(),
				"gender", ""));
		et_name.setText(SharePreUtil.getStringData(getApplicationContext(),
				"userName", ""));
		tv_major.setText(SharePreUtil.getStringData(getApplicationContext(),
				"major", ""));
		tv_location.setText(SharePreUtil.getStringData(getApplicationContext(),
				"location", ""));
		bt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UpdateUserDataActivity.this,
						PerfectDataActivity.class);
				// flags the profile screen to open in edit mode
				SharePreUtil.saveBooleanData(context, "update", true);
				// This screen is not finished, so leaving the edit screen returns here, although
				// the fields keep the values read in initView.
				startActivity(intent);
			}
		});

	}
}
