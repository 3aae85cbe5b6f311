/*
 * Shows a document drafting order and lets the user chat with the lawyer. onCreate strips the
 * title bar, inflates the layout and calls initView. initView fills the header from the lawyer
 * name and avatar URL kept in shared preferences and the fee rows from the MyOrder extra, and sets
 * both status texts to drafting. onClick handles the return row and the next button.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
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
 * Order details for a document-drafting order (extra "myorder"). The status is fixed to "起草中";
 * the lawyer comes from shared preferences, the specialty and amount from the order.
 */
public class LastDocumentOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_return;
	private TextView tv_iv_title;
	private RoundImageView riv_avatar;
	private TextView tv_username;
	private TextView orderType;
	private TextView tv_orderfee;
	private TextView tv_orderfeefee;
	private Button but_next;
	private TextView tv_orderStatus;

	private LinearLayout ll_tele;
	private TextView tv_maketele;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call has to come before setContentView, since window features cannot be requested
		// once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_document_order_details);
		initView();
		ActivityList.activityList.add(this);
	}

	private void initView() {
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
		riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);
		tv_username = (TextView) findViewById(R.id.tv_username);
		orderType = (TextView) findViewById(R.id.orderType);
		tv_orderfee = (TextView) findViewById(R.id.tv_orderfee);
		tv_orderfeefee = (TextView) findViewById(R.id.tv_orderfeefee);
		ll_tele = (LinearLayout) findViewById(R.id.ll_tele);
		tv_maketele = (TextView) findViewById(R.id.tv_maketele);
		but_next = (Button) findViewById(R.id.but_next);
		tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);

		tv_iv_title.setText("订单详情");
		tv_orderStatus.setText("起草中");

		but_next.setOnClickListener(this);
		ll_return.setOnClickListener(this);

		// The avatar URL defaults to an empty string, and default_avatar fills every drawable slot
		// of the loader.
		ImageLoaderUtils.setAsynImg(
				context,
				SharePreUtil.getStringData(getApplicationContext(),
						"lawyerImageUrl", ""), riv_avatar,
				R.drawable.default_avatar, R.drawable.default_avatar,
				R.drawable.default_avatar);
		tv_username.setText(SharePreUtil.getStringData(
				getApplicationContext(), "lawyerName", "")
				+ "律师");
		// A missing "myorder" extra yields null, and the next line dereferences it, so callers
		// must always send it.
		MyOrder myOrder = (MyOrder) getIntent().getSerializableExtra("myorder");
		// Unlike the appointment screen, the specialty is shown without any prefix.
		orderType.setText(myOrder.childrenDomainName);
		tv_orderfee.setText(myOrder.orderMoney + "元");
		// The amount appears twice: orderMoney 50 shows "50元" and "￥50元".
		tv_orderfeefee.setText("￥" + myOrder.orderMoney + "元");

		tv_maketele.setText("起草中");
		// Taps on this row reach onClick but match no case, so they end in default.
		ll_tele.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.but_next:
			// "LAW_MONEY" is saved before ChatActivity starts, so the preference is already set
			// when the chat opens; userId is the stored "phoneNumber", or an empty string.
			SharePreUtil.saveStringData(getApplicationContext(), "serviceType",
					"LAW_MONEY");
			Intent intent = new Intent();
			intent.setClass(LastDocumentOrderDetailsActivity.this,
					ChatActivity.class);
			startActivity(intent.putExtra("userId",
					SharePreUtil.getStringData(getApplicationContext(),
							"phoneNumber", "")));
			break;
		default:
			break;
		}
	}
}
