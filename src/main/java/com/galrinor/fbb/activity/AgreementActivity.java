/*
 * Full-screen agreement page. It registers itself in the shared activity list, sets the title,
 * loads ConfigUtils.LegalProvisions into a WebView, and closes when the return bar is tapped.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ActivityList;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_return;
	private TextView tv_iv_title;
	private WebView wv_argeement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws if a window feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agreement_activity);
		//将该Acivity添加到集合中
		ActivityList.activityList.add(this);
		initView();
		setData();

	}

	private void setData() {
		tv_iv_title.setText("协议");
		wv_argeement.loadUrl(ConfigUtils.LegalProvisions);
	}

	private void initView() {
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
		wv_argeement = (WebView) findViewById(R.id.wv_argeement);
		ll_return.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the WebView's child views and destroying it releases its resources together
		// with the activity.
		wv_argeement.removeAllViews();
		wv_argeement.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;

		default:
			break;
		}

	}

}
