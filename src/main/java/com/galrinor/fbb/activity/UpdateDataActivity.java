/*
 * Shows the profile values kept in shared preferences (avatar, name, gender, major, location) and
 * offers a button to the edit screen. onCreate registers the activity in the shared activity list
 * and calls initView. onRestart calls initView again, so values saved while another screen was on
 * top appear when the user comes back. The button saves the "update" flag as true and then starts
 * PerfectDataActivity.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.content.res.Configuration;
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

public class UpdateDataActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout ll_return;
	private TextView tv_iv_title;
	
	private TextView et_name;
	private TextView tv_gender;
	private TextView tv_major;
	private TextView tv_location;
	private RoundImageView riv_avatar;
	private Button but_update_data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_data_activity);
		// Registers this instance in the shared static activity list before the views are bound.
		ActivityList.activityList.add(this);
		initView();
	}
	
	private void initView(){
		tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
		tv_iv_title.setText("我的资料");
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		ll_return.setOnClickListener(this);
		
		tv_major = (TextView)findViewById(R.id.tv_major);
		tv_location = (TextView)findViewById(R.id.tv_location);
		riv_avatar = (RoundImageView)findViewById(R.id.riv_avatar);
		et_name = (TextView)findViewById(R.id.et_name);
		tv_gender = (TextView)findViewById(R.id.tv_gender);
		but_update_data = (Button)findViewById(R.id.bt_ok);
		but_update_data.setText("修改");
		
		// Loads the avatar asynchronously from the URL stored under "portImageUrl"; a missing key
		// gives an empty URL, and default_avatar is passed for all three image slots.
		ImageLoaderUtils.setAsynImg(context,  SharePreUtil.getStringData(getApplicationContext(), "portImageUrl", ""), riv_avatar, R.drawable.default_avatar
  				, R.drawable.default_avatar, R.drawable.default_avatar);
	
		// Every key falls back to "", so a missing value shows an empty field rather than null
		// text.
		tv_gender.setText(SharePreUtil.getStringData(getApplicationContext(), "gender", ""));
		et_name.setText(SharePreUtil.getStringData(getApplicationContext(), "userName", ""));
		tv_major.setText(SharePreUtil.getStringData(getApplicationContext(), "major", ""));
		tv_location.setText(SharePreUtil.getStringData(getApplicationContext(), "location",""));
				 
		but_update_data.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-runs the full initView, so views are looked up again, texts reloaded from preferences
		// and listeners reattached on each restart.
		initView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			this.finish();
			break;
		
		case R.id.bt_ok:
			Intent intent = new Intent();
			intent.setClass(this, PerfectDataActivity.class);
			// The flag is written before startActivity, so it is already stored when the next
			// screen starts.
			SharePreUtil.saveBooleanData(context, "update", true);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
