/*
 * Shows a lawyer appointment order and lets the user chat with the lawyer or go on to a review.
 * onCreate strips the title bar, inflates the layout and calls initView. initView fills the header
 * from the lawyer name and avatar URL kept in shared preferences, and the fee rows from the
 * MyOrder extra. It then makes this activity the click listener for the return row, the next
 * button and the phone row, and onClick routes each tap by view id.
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
 * Order details for a lawyer appointment (extra "myorder"). The lawyer is read from shared
 * preferences, the specialty and amount from the order.
 */
public class LastAppointerOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int FILE_RESULT_CODE = 1;
	private TextView tv_store;
	private TextView tv_type;
	private LinearLayout ll_return;
	private TextView tv_iv_title;
	private RoundImageView riv_avatar;
	private TextView tv_username;
	private TextView orderType;
	private TextView tv_orderfee;
	private TextView tv_orderfeefee;
	private Button but_next;

	private LinearLayout ll_tele;
	private TextView tv_maketele;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointer_order_details);
		initView();
		ActivityList.activityList.add(this);
	}

	private void initView() {
		tv_store = (TextView) findViewById(R.id.tv_store);
		// INVISIBLE hides the store label but keeps its space, so the rest of the shared layout
		// does not shift.
		tv_store.setVisibility(View.INVISIBLE);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_type.setText("预约费用");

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

		tv_iv_title.setText("订单详情");

		ll_return.setOnClickListener(this);
		but_next.setOnClickListener(this);

		// With no stored URL the key falls back to an empty string, and default_avatar is passed
		// in all three drawable slots, so the same placeholder shows whatever the loader's state.
		ImageLoaderUtils.setAsynImg(
				context,
				SharePreUtil.getStringData(getApplicationContext(),
						"lawyerImageUrl", ""), riv_avatar,
				R.drawable.default_avatar, R.drawable.default_avatar,
				R.drawable.default_avatar);
		// With no stored name, only the "律师" suffix is shown.
		tv_username.setText(SharePreUtil.getStringData(
				getApplicationContext(), "lawyerName", "")
				+ "律师");
		// getSerializableExtra returns null when "myorder" is absent, and the next lines
		// dereference it, so every caller must put this extra.
		MyOrder myOrder = (MyOrder) getIntent().getSerializableExtra("myorder");
		orderType.setText("预约律师 " + myOrder.childrenDomainName);
		// The same amount fills two views, the second with a currency sign: orderMoney 200 gives
		// "200元" and "￥200元".
		tv_orderfee.setText(myOrder.orderMoney + "元");
		tv_orderfeefee.setText("￥" + myOrder.orderMoney + "元");

		ll_tele.setOnClickListener(this);
		tv_maketele.setText("面谈后确认并评价");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.but_next:
			// "LAW_MONEY" is written to preferences before the chat screen starts, so the value is
			// already stored when it opens.
			SharePreUtil.saveStringData(getApplicationContext(), "serviceType",
					"LAW_MONEY");
			Intent intent = new Intent();
			intent.setClass(LastAppointerOrderDetailsActivity.this,
					ChatActivity.class);
			// The chat partner id is the stored "phoneNumber", or an empty string if none was
			// saved.
			startActivity(intent.putExtra("userId",
					SharePreUtil.getStringData(getApplicationContext(),
							"phoneNumber", "")));
			break;
		// Here the phone row, relabelled "面谈后确认并评价", leads to the comment screen.
		case R.id.ll_tele:
			startActivity(new Intent(LastAppointerOrderDetailsActivity.this,
					CommentActivity.class));
			break;
		default:
			break;
		}
	}
}
