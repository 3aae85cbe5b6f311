/*
 * Shows one full-screen button whose background is a price-rule image; the intent's "from" value
 * picks which image, and tapping the button closes the page.
 */
package com.galrinor.fbb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ActivityList;

/**
 * 价格规则页面
 *
 */
public class PriceRuleActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button  iv_money_rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.activity_money_rule);
		ActivityList.activityList.add(this);
		initView();
	}

	private void initView() {
		iv_money_rule = (Button) findViewById(R.id.iv_money_rule);
		iv_money_rule.setOnClickListener(this);
		// The intent must carry a "bundle" extra, or getString is called on null and throws.
		String from = getIntent().getBundleExtra("bundle").getString("from");
		// Any value other than "consult", including null, shows meet_price_rule.
		if ("consult".equals(from)) { //如果是咨询的规则页面
			iv_money_rule.setBackgroundResource(R.drawable.ask_price_rule);
		} else {
			iv_money_rule.setBackgroundResource(R.drawable.meet_price_rule);
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_money_rule:
			finish();
			break;
		default:
			break;
		}
	}

}
