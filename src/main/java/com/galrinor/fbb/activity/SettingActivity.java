/*
 * Settings screen. Three rows open WebViewActivityTwo with a ConfigUtils address, passed as "url"
 * inside a Bundle stored under the "bundle" extra. Another row opens the dialer with the number
 * shown in tv_phone, and the exit button logs out through FbbApplication. A successful logout
 * reaches killApp via the handler. killApp clears preferences, marks is_first false, finishes
 * every activity registered in ActivityList and starts FragmentMainActivity.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.fragment.FragmentMainActivity;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_iv_title;
	private LinearLayout ll_return;
	private ImageView iv_return;
	private LinearLayout ll_update, ll_law_clause, ll_help_handbook, ll_anenst,ll_custom_service;
	private Button bt_exit;
	private TextView tv_phone;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.setting_activity);
		ActivityList.activityList.add(this);

		 initView();

	}

	private void initView() {
		ll_return = (LinearLayout) this.findViewById(R.id.ll_return);
		tv_iv_title = (TextView) this.findViewById(R.id.tv_iv_title);
		iv_return = (ImageView) this.findViewById(R.id.iv_return);
		ll_update = (LinearLayout) this.findViewById(R.id.ll_update);
		ll_law_clause = (LinearLayout) this.findViewById(R.id.ll_law_clause);
		ll_help_handbook = (LinearLayout) this.findViewById(R.id.ll_help_handbook);
		ll_anenst = (LinearLayout) this.findViewById(R.id.ll_anenst);
		ll_custom_service = (LinearLayout) this.findViewById(R.id.ll_custom_service);
		bt_exit = (Button) this.findViewById(R.id.bt_exit);
		tv_phone = (TextView) this.findViewById(R.id.tv_phone);

		ll_return.setOnClickListener(this);
		// The title also routes here, but onClick has no case for it, so taps on it fall to
		// default and do nothing.
		tv_iv_title.setOnClickListener(this);
		ll_update.setOnClickListener(this);
		ll_law_clause.setOnClickListener(this);
		ll_help_handbook.setOnClickListener(this);
		ll_anenst.setOnClickListener(this);
		ll_custom_service.setOnClickListener(this);
		bt_exit.setOnClickListener(this);
		tv_iv_title.setText("设置中心");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.ll_update:
			// The update row only shows a toast; no update check is made.
			Toast.makeText(getApplicationContext(), "更新", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.ll_law_clause:
			Intent lawClauseIntent = new Intent();
			Bundle lawClauseBundle = new Bundle();
			lawClauseBundle.putString("url",
					ConfigUtils.LegalProvisions);// 法律条款

			// WebViewActivityTwo receives the address inside a Bundle under "bundle" with the key
			// "url", the same shape the help and about rows use.
			lawClauseIntent.putExtra("bundle", lawClauseBundle);
			lawClauseIntent.setClass(SettingActivity.this, WebViewActivityTwo.class);
			startActivity(lawClauseIntent);
			break;
		case R.id.ll_help_handbook:
			Intent helpIntent = new Intent();
			Bundle helpBundle = new Bundle();
			helpBundle.putString("url", ConfigUtils.helpManual); 
			// 帮助手册

			helpIntent.putExtra("bundle", helpBundle);
			helpIntent.setClass(SettingActivity.this, WebViewActivityTwo.class);
			startActivity(helpIntent);
			break;
		case R.id.ll_anenst:
			Intent aboutIntent = new Intent();
			Bundle aboutBundle = new Bundle();
			aboutBundle.putString("url", ConfigUtils.aboutFbb);
			// 关于我们
			aboutIntent.putExtra("bundle", aboutBundle);
			aboutIntent
					.setClass(SettingActivity.this, WebViewActivityTwo.class);
			startActivity(aboutIntent);
			break;
		// 客服电话	
		case R.id.ll_custom_service:
			// The number is read from the displayed text at tap time and trimmed; an empty field
			// yields a bare "tel:" URI.
			phone = tv_phone.getText().toString().trim();
			Intent intent = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		case R.id.bt_exit:
			logout();
			break;
		default:
			break;

		}
	}
	    
      /**
       * The handler is created while the activity is constructed on the main thread. So
       * handleMessage, and with it killApp, runs on the main thread whatever thread the logout
       * callback used.
       */
      private Handler handler = new Handler()
      {
        @Override
        public void handleMessage(Message msg)
        {
        	killApp();
        }
      };
	
    /**
     * Only onSuccess leads to exit; on error the user stays on this screen and is told so.
     */
    private void logout() {
    	
    	FbbApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// The message content is ignored; any message sent to handler triggers killApp.
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				ToastUtils.toast("退出失败");
			}
		});
	}

	private void killApp()
    {
    	SharePreUtil.clearCache(getApplicationContext());
    	// is_first is written after clearCache so the value survives the clear.
    	SharePreUtil.saveBooleanData(getApplicationContext(),"is_first",false);
    	// Finishes each registered activity, this one included, and skips null slots.
    	for (int i = 0; i < ActivityList.activityList.size(); i++)
        {
			if (null != ActivityList.activityList.get(i))
			{
				ActivityList.activityList.get(i).finish();
			}
		}
		// The home screen is started from this finishing activity, so the app reopens at
		// FragmentMainActivity after logout.
		Intent intent = new Intent(SettingActivity.this,FragmentMainActivity.class);
		startActivity(intent);
    }
}
