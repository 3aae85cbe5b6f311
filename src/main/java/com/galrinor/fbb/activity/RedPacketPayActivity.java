/*
 * Reuses PayActivity's WeChat payment under another title and without the complaint link. A
 * confirmed payment, or a zero amount, goes straight to the success screen without fetching the
 * order.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrinor.fbb.R;

/**
 * 悬赏金支付：与 PayActivity 相同地支付偏好里的订单，支付后去评价
 */
public class RedPacketPayActivity extends PayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_iv_title)).setText("悬赏金支付");
		findViewById(R.id.ll_complain).setVisibility(View.GONE);
	}

	@Override
	protected void onPaid() {
		startActivity(new Intent(this, RedPacketPaySuccessActivity.class));
		finish();
	}
}
