/*
 * Shows one consultation order passed as a serializable MyOrder in the "myorder" extra: the
 * lawyer's avatar and name, the content, the amount, the time and the status. The bottom button
 * stores "LAW_MONEY" as the serviceType preference and opens ChatActivity with the order's phone
 * as the chat user id, so a chat with the lawyer starts from the order.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.MyOrder;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

/**
 * 咨询订单详情 (extra "myorder")
 */
public class ConsultOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	private MyOrder myOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consult_order_details_activity);
		ActivityList.activityList.add(this);
		// The extra is assumed present; every field read below goes through this object.
		myOrder = (MyOrder) getIntent().getSerializableExtra("myorder");
		((TextView) findViewById(R.id.tv_iv_title)).setText("订单详情");
		ImageLoaderUtils.setAsynImg(context, myOrder.lawyerImageUrl, (RoundImageView) findViewById(R.id.riv_avatar),
				R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar);
		((TextView) findViewById(R.id.tv_username)).setText(myOrder.lawyerName + "律师");
		((TextView) findViewById(R.id.tv_content)).setText(myOrder.content);
		((TextView) findViewById(R.id.tv_money)).setText("￥" + myOrder.orderMoney + "元");
		((TextView) findViewById(R.id.tv_time)).setText(myOrder.showTime == null ? "" : myOrder.showTime + " " + myOrder.time);
		// 与订单列表一致：FINISHED 或金额为 0 即已完成
		((TextView) findViewById(R.id.tv_status)).setText("FINISHED".equals(myOrder.status)
				|| "0".equals(myOrder.orderMoney) ? "已完成" : "进行中");
		findViewById(R.id.ll_return).setOnClickListener(this);
		findViewById(R.id.but_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.but_next:
			// Written to preferences before the chat opens, so later screens that read serviceType
			// see "LAW_MONEY".
			SharePreUtil.saveStringData(getApplicationContext(), "serviceType", "LAW_MONEY");
			// The lawyer's phone number serves as the chat user name.
			startActivity(new Intent(this, ChatActivity.class).putExtra("userId", myOrder.phone));
			break;
		default:
			break;
		}
	}
}
