/*
 * Shows a help page in a WebView, loading the page address held in ConfigUtils.helpManual. The
 * screen registers itself in ActivityList when created. Its back control goes to SettingActivity
 * and closes this screen.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ConfigUtils;

public class HelpActivity extends BaseActivity {
	private LinearLayout ll_return;
	private TextView tv_iv_title;
	private WebView wv_help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which builds the window this feature changes.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_activity);
		ActivityList.activityList.add(this);
		initView();
	}

	private void initView() {
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
		wv_help = (WebView) findViewById(R.id.wv_help);
		tv_iv_title.setText("帮助");
		// The page loads inside this WebView, so the help content needs a reachable address at
		// ConfigUtils.helpManual.
		wv_help.loadUrl(ConfigUtils.helpManual);
		ll_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back always opens SettingActivity and finishes, whichever screen opened help.
				Intent intent = new Intent(HelpActivity.this,
						SettingActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
