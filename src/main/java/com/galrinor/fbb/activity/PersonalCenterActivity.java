/*
 * Shows the user's personal center screen: the stored name and avatar, plus rows that open other
 * screens, dial a phone number, or open a share dialog. initView looks up the views, sets this
 * activity as their click listener and fills in the name and avatar from SharePreUtil; onResume
 * loads the avatar again. onClick picks the action from the view id. The share dialog hands posts
 * to ShareSDK with this activity as result listener, and onError, onCancel and onComplete pass
 * codes through UIHandler to handleMessage, which shows a toast.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

import java.util.HashMap;

//个人中心组件
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {

	/**
	 * Rows found in initView, each sending its clicks to onClick, which tells them apart by view
	 * id.
	 */
	private LinearLayout ll_return;
	private LinearLayout ll_telephone;
	private LinearLayout ll_share;
	private LinearLayout ll_my_collect;
	private LinearLayout ll_changing;
	private LinearLayout ll_my_ding_dan;
	private LinearLayout ll_setting;

	private RoundImageView riv_avatar;
	private TextView tv_userName;
	/**
	 * Name read from preferences in initView; if it is empty, tv_userName keeps the text from the
	 * layout.
	 */
	private String userName;

	/**
	 * Codes sent with UIHandler from the ShareSDK callbacks and read back in handleMessage;
	 * MSG_LOGIN has no case there.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;


	private PlatformActionListener paActionListener;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_personal_activity);
		// Runs after setContentView, since findViewById only finds views once the layout is
		// inflated.
		initView();
		// Adds this instance to the shared static ActivityList.activityList.
		ActivityList.activityList.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the avatar URL from preferences on every resume, so the image matches whatever
		// value is stored at that moment; the same default drawable fills all three placeholder
		// slots.
		ImageLoaderUtils.setAsynImg(context,SharePreUtil.getStringData(FbbApplication.instance, "portImageUrl",""), riv_avatar, R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar);

	}
	/**
	 * 初始化组件
	 */
	private void initView() {
		ll_share = (LinearLayout)findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		ll_return = (LinearLayout)findViewById(R.id.ll_return);
		ll_telephone = (LinearLayout)findViewById(R.id.ll_telephone);
		ll_telephone.setOnClickListener(this);

		tv_userName = (TextView)findViewById(R.id.tv_name);
		ll_my_ding_dan = (LinearLayout)findViewById(R.id.ll_my_ding_dan);
		ll_my_collect = (LinearLayout)findViewById(R.id.ll_my_collect);
		riv_avatar = (RoundImageView)findViewById(R.id.riv_avatar);
		ll_setting = (LinearLayout)findViewById(R.id.ll_setting);
		ll_changing = (LinearLayout)findViewById(R.id.ll_changing);
		ll_changing.setOnClickListener(this);

		ll_setting.setOnClickListener(this);
		ll_my_ding_dan.setOnClickListener(this);
		ll_my_collect.setOnClickListener(this);
		riv_avatar.setOnClickListener(this);

		ll_return.setOnClickListener(this);

		userName = SharePreUtil.getStringData(getApplicationContext(), "userName", "");
		// On first launch this load and the one in onResume both run, one after the other.
		ImageLoaderUtils.setAsynImg(context,SharePreUtil.getStringData(FbbApplication.instance, "portImageUrl",""), riv_avatar, R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar);
		if(!TextUtils.isEmpty(userName)){
			tv_userName.setText(userName);
		}
	}

	@Override
	public void onClick(View v) {
		// Both the avatar and ll_changing open UpdateDataActivity.
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id. riv_avatar:
			startActivity(new Intent(this, UpdateDataActivity.class));
			break;
		case R.id.ll_my_ding_dan:
			startActivity(new Intent(this, MyOrderTFormActivity.class));
			break;
		case R.id.ll_my_collect:
			startActivity(new Intent(this, MyCollectActivity.class));
			break;
		case R.id.ll_changing:
			startActivity(new Intent(this, UpdateDataActivity.class));
			break;
		case R.id.ll_share:
			// Each tap on ll_share builds a new dialog, with new listeners on its inflated views.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);  //先得到构造器
			LayoutInflater mlayoutInflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mlayoutInflater.inflate(R.layout.share_contact_activity, null);
			ImageView iv_wechat_checked = (ImageView)view.findViewById(R.id.iv_wechat_checked);
			ImageView iv_wechatmoments_checked = (ImageView)view.findViewById(R.id.iv_wechatmoments_checked);
			ImageView iv_sinaweibo_checked = (ImageView)view.findViewById(R.id.iv_sinaweibo_checked);
			Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
			iv_wechat_checked.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "微信", Toast.LENGTH_SHORT).show();

					// A web-page share: title, text, thumbnail URL from ConfigUtils.ShareImageUrl
					// and link from ConfigUtils.ShareUrl.
					Wechat.ShareParams sp = new Wechat.ShareParams();
					sp.setTitle("法帮帮");
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setText("轻轻点一下，律师在身旁，赶快装个法帮帮！");
					sp.setImageUrl(ConfigUtils.ShareImageUrl);
					sp.setUrl(ConfigUtils.ShareUrl);

					Platform weixin = ShareSDK.getPlatform(getApplicationContext(), "Wechat");
					// Using the activity as listener sends the result to onError, onCancel or
					// onComplete below.
					weixin.setPlatformActionListener(PersonalCenterActivity.this);
					weixin.share(sp);
				}
			});
			iv_wechatmoments_checked.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "微信朋友圈", Toast.LENGTH_SHORT).show();
					Wechat.ShareParams sp = new Wechat.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setTitle("法帮帮");
					sp.setText("轻轻点一下，律师在身旁，赶快装个法帮帮！");
					sp.setImageUrl(ConfigUtils.ShareImageUrl);
					sp.setUrl(ConfigUtils.ShareUrl);

					// Looks the platform up by its NAME constant without a context, unlike the
					// WeChat branch, which passes the application context and a literal name.
					Platform momentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
					momentsPlatform.setPlatformActionListener(PersonalCenterActivity.this);
					momentsPlatform.share(sp);
				}
			});
			iv_sinaweibo_checked.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "新浪", Toast.LENGTH_SHORT).show();
					// Uses the same params class and fields as the WeChat branches but sets no
					// share type.
					Wechat.ShareParams sp = new Wechat.ShareParams();
					sp.setTitle("法帮帮");
					sp.setText("轻轻点一下，律师在身旁，赶快装个法帮帮！");
					sp.setImageUrl(ConfigUtils.ShareImageUrl);
					sp.setUrl(ConfigUtils.ShareUrl);

					Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
					sinaPlatform.setPlatformActionListener(PersonalCenterActivity.this);
					sinaPlatform.share(sp);

				}
			});
			bt_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "点击了", Toast.LENGTH_SHORT).show();
				}
			});
			AlertDialog dialog = builder.create();
			// Zero spacing on all four sides lets the inflated layout fill the dialog with no
			// extra padding.
			dialog.setView(view,0,0,0,0);
			dialog.show();
			break;
		case R.id.ll_setting:
			startActivity(new Intent(this,SettingActivity.class));
			break;
		case R.id.ll_telephone:
			String phone = "4000000000";

			Intent intent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in and leaves the call to the
			// user, so no call permission is needed.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		}
	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_USERID_FOUND: {
				Toast.makeText(this, "没有找到用户的id", Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_CANCEL: {
				Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			}
			break;
			case MSG_AUTH_ERROR: {
				Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_LONG).show();

			}
			break;
			case MSG_AUTH_COMPLETE: {
				Toast.makeText(this, "三方分享成功", Toast.LENGTH_LONG).show();
			}
			break;
		}
		return false;
	}


	@Override
	public void onError(Platform platform, int action, Throwable throwable) {

		// Sending a code through UIHandler rather than showing a toast here makes the toast appear
		// on the UI thread, whatever thread ShareSDK calls back on.
		UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
		// Only the code is sent on; the platform, action and result map are not used.
		UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
	}
}
