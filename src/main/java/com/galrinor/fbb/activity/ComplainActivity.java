/*
 * Shows a complaint screen whose title bar has a back control, a confirm control and a
 * customer-service row that holds a phone number. onCreate builds the layout and initView wires
 * one shared click handler, which tells the three controls apart by view id. Back opens
 * PayActivity, confirm closes this screen, and the service row opens the dialer with the shown
 * number.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ActivityList;

public class ComplainActivity extends BaseActivity implements OnClickListener {

	private LinearLayout ll_register, ll_return, ll_custom_service;
	private ImageView iv_return;
	private TextView tv_iv_title_center, tv_register, tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, or Android throws when
		// the window is already built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complain_activity);
		initView();
	}

	private void initView() {
		ll_register = (LinearLayout) findViewById(R.id.ll_register);
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_iv_title_center = (TextView) findViewById(R.id.tv_iv_title_center);
		tv_register = (TextView) findViewById(R.id.tv_register);
		ll_custom_service = (LinearLayout) findViewById(R.id.ll_custom_service);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// This activity is the listener for all three rows, so every click goes through onClick
		// below.
		ll_return.setOnClickListener(this);
		ll_register.setOnClickListener(this);
		ll_custom_service.setOnClickListener(this);
		tv_iv_title_center.setText("投诉");
		tv_register.setText("完成");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			// Back starts PayActivity explicitly and then finishes, rather than just popping to
			// whatever screen came before.
			Intent return_intent = new Intent(ComplainActivity.this,
					PayActivity.class);
			startActivity(return_intent);
			finish();
			break;
		case R.id.ll_register:
			finish();
			break;
		case R.id.ll_custom_service:
			Toast.makeText(getApplicationContext(), "电话", Toast.LENGTH_SHORT)
					.show();
			// The number is taken from the displayed text, trimmed so stray spaces don't end up in
			// the tel: URI.
			String phone = tv_phone.getText().toString().trim();
			Intent intent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
			// This screen is added to ActivityList only in this branch, after the dialer is
			// launched.
			ActivityList.activityList.add(this);
			break;
		}
	}
}
