/*
 * Shows a rule image on a single button and closes when that button is tapped. The launching
 * intent must carry a "bundle" extra, whose "from" value picks which image is shown.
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
 *
 * 主要功能:款项规则界面
 */
public class MoneyRuleActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Full-screen button that displays the rule image as its background and doubles as the close
	 * control.
	 */
	private Button iv_money_rule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//remve actionbar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android requires requestWindowFeature to be called before content is set, so this call
		// has to stay after it.
		setContentView(R.layout.activity_money_rule);
		// Adds this screen to the shared static ActivityList.activityList.
		ActivityList.activityList.add(this);
		initView();
	}
	private void initView() {
		iv_money_rule=(Button) findViewById(R.id.iv_money_rule);
		iv_money_rule.setOnClickListener(this);
		Bundle bundle=getIntent().getBundleExtra("bundle");
		// Only the exact value "consult" selects ask_price_rule; any other value, or a missing
		// "from" (null), falls through to meet_price_rule.
		if("consult".equals(bundle.getString("from"))){
			iv_money_rule.setBackgroundResource(R.drawable.ask_price_rule);
		}else{
			iv_money_rule.setBackgroundResource(R.drawable.meet_price_rule);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_money_rule:
			finish();
			break;
		}
	}

}
