/*
 * Main screen that shows a Baidu map, keeps the device position up to date, and lets the user
 * choose a price tier, type a question and call a lawyer, or open the nearby, document, circle,
 * history and personal-center screens. Each location fix from MyLocationListenner overwrites the
 * shared latitude, longitude and district fields. The userSetLocation.action requests read those
 * fields; some then go on to AppCallLawyer.action and others open another screen. Almost every
 * action first re-reads the "login" preference and sends the user to LoginActivity if it is false.
 * On resume, a logged-in user who is not yet signed in to the chat SDK is signed in on a
 * background thread through chatLoginHandler. The int field updateAgain keeps updateLocation() and
 * updateAgain() from sending a second location post while one is still pending.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.NewMainActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.NetworkUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 主页面
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Clickable rows, all wired to this activity's onClick in initView and told apart there by
	 * view id.
	 */
	private LinearLayout ll_find_location, ll_find_document, ll_find_circle, ll_history_record, ll_return, ll_avatar,ll_money_rule;
	private RoundImageView riv_avatar;
	/**
	 * The four price-tier images behave like radio buttons: each click listener highlights its own
	 * tier, clears the other three and sets money.
	 */
	private ImageView iv_history_record, iv_zero_yuan, iv_ten_yuan, iv_fifty_yuan, iv_ninety_yuan,iv_kind;
	private TextView tv_ZeroYuan, tv_TenYuan,tv_price_rule, tv_FiftyYuan, tv_NintyYuan, bt_lawyer_ok;
	private EditText editText;
	private MapView mMapView;
	private LocationClient mLocClient;
	private MyLocationListenner myLocationListenner;
	/**
	 * Cached copy of the "login" preference, read again before most actions because LoginActivity
	 * can change it while this screen sits in the back stack.
	 */
	public boolean login;
	/**
	 * Trimmed question text, read from editText only when a lawyer request is about to be sent.
	 */
	String oneWord;
	/**
	 * Holds the full address string of the latest fix (getAddrStr), which is sent as bean.address;
	 * it stays null until the first fix arrives.
	 */
	private String district;
	/**
	 * latitude and longitude are narrowed from the double values in BDLocation, so any precision
	 * beyond float is lost before they are sent as strings; both stay 0 ("0.0" once sent) until a
	 * fix arrives.
	 */
	float latitude;
	float longitude;
	/**
	 * Price sent as the "price" parameter: "0", "10", "55" or "99" depending on the tier last
	 * tapped, starting at "0" from initView.
	 */
	public String money;
	private BaiduMap mBaiduMap;
	/**
	 * Busy flag for the location post: 1 while a request from updateLocation() or updateAgain() is
	 * pending, 0 otherwise; both callbacks of each request reset it.
	 */
	private int updateAgain;

	/**
	 * Switches the history icon to its new-message image; newMessageHandler calls it on the main
	 * thread.
	 */
	public void changeView() {
		iv_history_record.setImageResource(R.drawable.history_record_message);
	}

	/**
	 * Registered through FbbApplication.setHandler in initView, so a message sent to it from
	 * elsewhere changes the history icon on the thread that created the activity.
	 */
	private Handler newMessageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			changeView();

		}

	};

	// 延时上传当前位置
	private Handler updateLocationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message triggers a silent location post; onCreate sends one 4000 ms after start,
			// and with a 1000 ms scan span the client has had several chances to fill in the
			// position by then.
			updateLocation();
		}

	};

	String userName = "10000000001"; // 环信账号
	/**
	 * Chat password, taken from the fbb.chatPassword system property or, when that is unset, from
	 * the literal default; chatLoginHandler sends it with the stored phone number.
	 */
	String passWord = System.getProperty("fbb.chatPassword", "YOUR_IM_PASSWORD");
	protected Dialog huanxinDialog = null;
	/**
	 * Loads the avatar URL stored under "portImageUrl" into riv_avatar in onResume.
	 */
	BitmapUtils bitmapUtils = new BitmapUtils(FbbApplication.instance);

	/**
	 * Time of the last back press that did not exit, compared in onKeyDown; it starts at 0, so the
	 * first press never exits.
	 */
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
		setContentView(R.layout.activity_main);
		// Registers this screen so the double-back exit in onKeyDown can finish it along with
		// every other listed activity.
		ActivityList.activityList.add(this);
		// Views and listeners must exist before onResume touches iv_history_record, iv_kind and
		// the avatar.
		initView();
		login = SharePreUtil.getBooleanData(
				FbbApplication.instance, "login", false);
		updateAgain=0;
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		myLocationListenner = new MyLocationListenner();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		// The listener is registered before start() so that the first fix already reaches
		// MyLocationListenner.
		mLocClient.registerLocationListener(myLocationListenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 设置坐标类型
		// Asks for a new fix every 1000 ms, so the shared position fields keep changing while the
		// activity is visible.
		option.setScanSpan(1000);// 定时定位
		// Without address lookup, getAddrStr and getCity return no text, and district would stay
		// empty.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		System.out.println("login======" + login);
		// 判断是否已经登录
		if (login) {
			// progressDialog comes from BaseActivity; it is created lazily once and then reused by
			// every request method in this class.
			if (null == progressDialog) {
				progressDialog = alertProgressDialog(null,
						R.layout.activity_loading_common);
			}
			progressDialog.show();
			// The dialog shown here is dismissed by either callback of the updateLocation()
			// request that this delayed message starts.
			updateLocationHandler.sendEmptyMessageDelayed(0, 4000);
		}

	}

	/**
	 * Builds three placeholder contact entries keyed by their fixed usernames, sets them as the
	 * application's in-memory contact list, then saves the same entries through UserDao; it runs
	 * only after a successful chat login, on that login's callback thread.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		FbbApplication.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

	}

	@Override
	protected void onResume() {
		// Login is read again because the user may have just returned from LoginActivity.
		super.onResume();
		login = SharePreUtil.getBooleanData(getApplicationContext(),
				"login", false);
		// Restarts the location updates that onStop stopped.
		mLocClient.start();
		mMapView.onResume();
		// The "message" flag turns on the new-message icon; the history-record click clears it
		// back to "".
		if ("true".equals(SharePreUtil.getStringData(
				getApplicationContext(), "message", ""))) {
			iv_history_record.setImageResource(R.drawable.history_record_message);
		}
		// The "near" preference picks between the appointment wording and the quick-call wording;
		// onKeyDown resets it to "", which brings back the quick-call labels.
		if ("near".equals(SharePreUtil.getStringData(
				getApplicationContext(), "near", ""))) {
			iv_kind.setImageResource(R.drawable.near_near);
			bt_lawyer_ok.setText("约见附近律师"); //约见
			tv_price_rule.setText("约见计价规则");
		}    else {
				iv_kind.setImageResource(R.drawable.speed_law1);
				bt_lawyer_ok.setText("快呼律师");
				tv_price_rule.setText("咨询悬赏规则");
		}
		// For a logged-in user the avatar comes from the stored URL, and the chat login runs only
		// when the chat SDK reports that it is not logged in.
		if (login) {
			bitmapUtils.display(riv_avatar, SharePreUtil.getStringData(
					FbbApplication.instance, "portImageUrl", ""));
			if (EMChat.getInstance().isLoggedIn()) {
				System.out.println("已经登陆了");
			} else {
				// 登录环信
				System.out.println("还没有登录");
				chatLoginHandler.sendEmptyMessage(0);
			}
		} else {
			riv_avatar.setBackgroundResource(R.drawable.aver);
		}
	}

	/**
	 * handleMessage runs on the main thread but starts a new Thread, because loading groups and
	 * conversations and the SDK login are blocking calls.
	 */
	private Handler chatLoginHandler = new Handler() { 

		@Override
		public void handleMessage(Message msg) {
			new Thread(new Runnable() {
				public void run() {
					// 调用sdk登陆方法登陆聊天服务器
					if (DemoHXSDKHelper.getInstance().isLogined()) {

						// ** 免登陆情况 加载所有本地群和会话
					
						long start = System.currentTimeMillis();
						// Auto-login case: the SDK already holds a session, so only local groups
						// and conversations are loaded and no credentials are sent.
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						long costTime = System.currentTimeMillis() - start;
					} else {
						// The chat username is the stored phone number; if none is stored, the
						// empty string is sent.
						final String currentUsername = SharePreUtil.getStringData(getApplicationContext(), "phoneNumber", "");
						final String	currentPassword = passWord;

						// The EMCallBack methods are not run on the UI thread here, which is why
						// the toasts below go through runOnUiThread.
						EMChatManager.getInstance().login(currentUsername, currentPassword,
								new EMCallBack() {

									@Override
									public void onSuccess() {
										// 登陆成功，保存用户名密码
										System.out.println("登录成功");
										// Credentials are kept in FbbApplication only after the
										// server accepts them.
										FbbApplication.getInstance().setUserName(
												currentUsername);
										FbbApplication.getInstance().setPassword(
												currentPassword);

										// If loading groups, conversations or contacts throws, the
										// session is logged out, a failure toast is shown, and the
										// return skips the nickname update.
										try {
											// ** 第一次登录或者之前logout后，加载所有本地群和回话
											EMGroupManager.getInstance()
													.loadAllGroups();
											EMChatManager.getInstance()
													.loadAllConversations();
											// 处理好友和群组
											initializeContacts();
										} catch (Exception e) {
											e.printStackTrace();
											// 取好友或者群聊失败
											runOnUiThread(new Runnable() {
												public void run() {

													FbbApplication.getInstance()
															.logout(null);
													Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
													System.out.println("登录失败");
												}
											});
											return;
										}
										// 更新当前用户的nickname
										// 此方法的作用是在ios离线推送时能够显示用户nick
										boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(FbbApplication.currentUserNick.trim());
										if (!updatenick) {
											Log.e("LoginActivity",
													"update current user nick fail");
										}
									}

									@Override
									public void onProgress(int progress,
											String status) {

									}

									@Override
									public void onError(int code,
											final String message) {
										// Login errors only show a toast; nothing retries until
										// the next onResume sends chatLoginHandler another
										// message.
										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(getApplicationContext(),
														getString(R.string.Login_failed), Toast.LENGTH_SHORT).show();
											}
										});
									}
								});
					}

				}
			}).start();

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// MapView needs its lifecycle calls forwarded by hand, here and in onResume and onDestroy.
		mMapView.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Location updates stop whenever the screen is hidden and restart in onResume, so the
		// position fields keep their last values meanwhile.
		mLocClient.stop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * Receives each periodic fix and overwrites the shared position fields that every location
	 * post reads.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix, or no map, leaves the previous latitude, longitude and district
			// untouched.
			if (location == null || mMapView == null) {
				return;
			} else {
				String city = location.getCity();
				String address = location.getAddrStr();
			    // district takes the same full address string as address, not a district name.
			    district = location.getAddrStr();
				String street = location.getStreet();
				@SuppressWarnings("unused")
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				// These casts are the only place the position fields are written.
				latitude = (float) location.getLatitude();
				longitude = (float) location.getLongitude();

				if (latitude == 0) {
					latitude = (float) location.getLatitude();
					longitude = (float) location.getLongitude();

				}

				if (!NetworkUtils.isNetworkConnected(FbbApplication.instance)) {
				}

			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Back is handled as a double press: the first press warns and resets the near mode, and a
	 * second press within 2000 ms closes the app.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Example: a press at 10000 ms stores exitTime; a press at 11500 ms gives 1500 ≤ 2000
			// and finishes every listed activity, while a press at 12500 ms gives 2500, warns
			// again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) <= 2000) {
				for (int i = 0; i < ActivityList.activityList.size(); i++) {
					// Null entries in the shared list are skipped rather than finished.
					if (null != ActivityList.activityList.get(i)) {
						ActivityList.activityList.get(i).finish();
					}
				}
				finish();
			} else {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				//当显示的状态为附近律师是，再次改变成快呼律师
				SharePreUtil.saveStringData(getApplicationContext(), "near", "");
				iv_kind.setImageResource(R.drawable.speed_law1);
				bt_lawyer_ok.setText("快呼律师");
				tv_price_rule.setText("咨询计价规则");
			}
			// Returning true consumes the key, so the default back handling never finishes this
			// activity on its own.
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		// 主页面handler
		FbbApplication.setHandler(newMessageHandler);
		tv_ZeroYuan = (TextView) findViewById(R.id.tv_zero_yuan);
		tv_TenYuan = (TextView) findViewById(R.id.tv_ten_yuan);
		tv_FiftyYuan = (TextView) findViewById(R.id.tv_fifty_yuan);
		tv_NintyYuan = (TextView) findViewById(R.id.tv_ninty_yuan);

		// Sets the default price before any tier is tapped, so a call with no tier chosen sends
		// "0".
		money = "0";
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		ll_find_location = (LinearLayout) findViewById(R.id.ll_find_location);
		ll_find_location.setOnClickListener(this);
		ll_find_document = (LinearLayout) findViewById(R.id.ll_find_document);
		ll_find_document.setOnClickListener(this);
		ll_find_circle = (LinearLayout) findViewById(R.id.ll_find_circle);
		ll_find_circle.setOnClickListener(this);
		ll_history_record = (LinearLayout) findViewById(R.id.ll_history_record);
		ll_history_record.setOnClickListener(this);
		iv_zero_yuan = (ImageView) findViewById(R.id.iv_zero_yuan);
		iv_ten_yuan = (ImageView) findViewById(R.id.iv_ten_yuan);
		iv_fifty_yuan = (ImageView) findViewById(R.id.iv_fifty_yuan);
		iv_ninety_yuan = (ImageView) findViewById(R.id.iv_ninety_yuan);
		tv_price_rule = (TextView) findViewById(R.id.tv_price_rule);
		iv_kind = (ImageView) findViewById(R.id.iv_kind);
		
		editText = (EditText) findViewById(R.id.et_account);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
			}
		});
		// The watcher reacts to every edit of the question box.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Fires before each change; a user who is not logged in is sent to LoginActivity
				// on the first keystroke and again on later ones.
				login = SharePreUtil.getBooleanData(getApplicationContext(),
						"login", false);
				if (!login) {
					startActivity(new Intent(MainActivity.this,
							LoginActivity.class));
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box shows the default call-button background, and any text switches it
				// to the active one.
				if (editText.getText().toString().length() == 0) {
					bt_lawyer_ok.setBackgroundResource(R.drawable.one_key_call_lawyer);
				} else {
					bt_lawyer_ok.setBackgroundResource(R.drawable.button1);// 变色
				}
			}
		});
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		ll_avatar = (LinearLayout) findViewById(R.id.ll_avatar);
		riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);
		bt_lawyer_ok = (TextView) findViewById(R.id.bt_lawyer_ok);
		ll_money_rule = (LinearLayout) findViewById(R.id.ll_money_rule);
		ll_return.setOnClickListener(this);
		ll_avatar.setOnClickListener(this);
		bt_lawyer_ok.setOnClickListener(this);
		ll_money_rule.setOnClickListener(this);
		// Each tier listener sets its label to the highlight color and the other three to the
		// normal color (ARGB ints), shows its marker image and makes the other markers use the
		// touming image.
		iv_zero_yuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_ZeroYuan.setTextColor(0xfffe8b00);
				tv_TenYuan.setTextColor(0xff505050);
				tv_FiftyYuan.setTextColor(0xff505050);
				tv_NintyYuan.setTextColor(0xff505050);
				iv_zero_yuan.setBackgroundResource(R.drawable.free_sign);
				iv_ten_yuan.setBackgroundResource(R.drawable.touming);
				iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
				iv_ninety_yuan.setBackgroundResource(R.drawable.touming);
				money = "0";
				login = SharePreUtil.getBooleanData(
						getApplicationContext(), "login", false);
				if (!login) {
					startActivity(new Intent(MainActivity.this,
							LoginActivity.class));
				}
			}
		});
		iv_ten_yuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_ZeroYuan.setTextColor(0xff505050);
				tv_TenYuan.setTextColor(0xfffe8b00);
				tv_FiftyYuan.setTextColor(0xff505050);
				tv_NintyYuan.setTextColor(0xff505050);
				iv_zero_yuan.setBackgroundResource(R.drawable.touming);
				iv_ten_yuan.setBackgroundResource(R.drawable.no_free);
				iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
				iv_ninety_yuan.setBackgroundResource(R.drawable.touming);
				money = "10";
				login = SharePreUtil.getBooleanData(
						getApplicationContext(), "login", false);
				if (!login) {
					startActivity(new Intent(MainActivity.this,
							LoginActivity.class));
				}
			}
		});
		iv_fifty_yuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_ZeroYuan.setTextColor(0xff505050);
				tv_TenYuan.setTextColor(0xff505050);
				tv_FiftyYuan.setTextColor(0xfffe8b00);
				tv_NintyYuan.setTextColor(0xff505050);
				iv_zero_yuan.setBackgroundResource(R.drawable.touming);
				iv_ten_yuan.setBackgroundResource(R.drawable.touming);
				iv_fifty_yuan.setBackgroundResource(R.drawable.no_free);
				iv_ninety_yuan.setBackgroundResource(R.drawable.touming);
				// This tier sends "55"; its login check uses the field's current value and does
				// not read the preference again.
				money = "55";
				if (!login) {
					startActivity(new Intent(MainActivity.this,
							LoginActivity.class));
				}
			}
		});
		iv_ninety_yuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_ZeroYuan.setTextColor(0xff505050);
				tv_TenYuan.setTextColor(0xff505050);
				tv_FiftyYuan.setTextColor(0xff505050);
				tv_NintyYuan.setTextColor(0xfffe8b00);
				iv_zero_yuan.setBackgroundResource(R.drawable.touming);
				iv_ten_yuan.setBackgroundResource(R.drawable.touming);
				iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
				iv_ninety_yuan.setBackgroundResource(R.drawable.no_free);
				// Besides changing the highlight, each tier click sends a logged-out user to
				// LoginActivity.
				money = "99";
				login = SharePreUtil.getBooleanData(
						getApplicationContext(), "login", false);
				if (!login) {
					startActivity(new Intent(MainActivity.this,
							LoginActivity.class));
				}
			}
		});
	}

	
	
	/**
	 * Posts the current position, then goes on whether the post succeeded or failed: type "near"
	 * opens NearbyLawyerActivity with lists=0, "query" sends the question to AppCallLawyer.action,
	 * and any other value opens PersonalCenterActivity.
	 */
	private void updateLocation(final String type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		/***
		 * id | longitude | latitude | address
		 */
		params.addQueryStringParameter("bean.id", SharePreUtil.getStringData(
				getApplicationContext(), "userId", ""));
		params.addQueryStringParameter("bean.longitude",
				String.valueOf(longitude));
		params.addQueryStringParameter("bean.latitude",
				String.valueOf(latitude));
		// All four location parameters come from the shared fields as they are when this line
		// runs, not when the response comes back.
		params.addQueryStringParameter("bean.address", district);

		if (null == progressDialog) {
			progressDialog = alertProgressDialog(null,R.layout.activity_loading_common);
		}
		// Shown before the post; each callback cancels it only if it is still showing.
		progressDialog.show();
		System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
		http.send(HttpRequest.HttpMethod.POST,
				ConfigUtils.BASE_URL + "userSetLocation.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("error.toString()======="
								+ error.toString());
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						System.out.println("llllllllllllllll");
						if (type.equals("near")) {
							Intent intent = new Intent(MainActivity.this,
									NearbyLawyerActivity.class);
							intent.putExtra("lists", 0);
							startActivity(intent);
						} else if(type.equals("query")){
							System.out.println("mmmmmmmmmmmmmmmm");
							/*****
							 * 尚未填写你需要咨询的问题
							 */
							oneWord = editText.getText().toString().trim();
							// An empty question stops the flow with a toast, and no lawyer request
							// is sent.
							if (TextUtils.isEmpty(oneWord)) {
								ToastUtils.toast("尚未填写你需要咨询的问题");
							} else {
								if (null == progressDialog) {
									progressDialog = alertProgressDialog(null,R.layout.activity_loading_common);
								}
								progressDialog.show();
								HttpUtils http = new HttpUtils();
								RequestParams params = new RequestParams();
								String userId = SharePreUtil.getStringData(
										getApplicationContext(), "userId", "");
								params.addQueryStringParameter("userId", userId);
								params.addQueryStringParameter("content", oneWord);
								// money is read here, so the tier tapped last before the location
								// reply arrives is the one sent.
								params.addQueryStringParameter("price", money);
								System.out.println("params.getQueryStringParams()======="
										+ params.getQueryStringParams());
								http
										.send(HttpRequest.HttpMethod.POST,
												ConfigUtils.BASE_URL + "AppCallLawyer.action", params,
												new RequestCallBack<String>() {
													@Override
													public void onFailure(
															HttpException error,
															String msg) {
														ToastUtils.toast("网络异常");
														if (progressDialog.isShowing()) {
															progressDialog
																	.cancel();
														}
													}

													@Override
													public void onSuccess(
															ResponseInfo<String> responseInfo) {
														if (progressDialog.isShowing()) {
															progressDialog
																	.cancel();
														}

														// A null body is reported as a network error.
														if (null != responseInfo.result) {
															JSONObject allresult = null;
															try {
																System.out.println("ooooooooooooooooo");
																// getString throws JSONException when LawyerCount or
																// childrenDomainName is missing, and that ends in
																// the no-matching-lawyer toast instead of
																// navigation.
																allresult = new JSONObject(
																		responseInfo.result);
																String LawyerCount = allresult
																		.getString("LawyerCount");
																String childrenDomainName = allresult
																		.getString("childrenDomainName");
																Intent intent = new Intent();
																Bundle bundle = new Bundle();
																bundle.putString("LawyerCount",
																		LawyerCount);
																bundle.putString(
																		"childrenDomainName",
																		childrenDomainName);
																intent.putExtra(
																		"bundle",
																		bundle);
																intent.setClass(
																		MainActivity.this,
																		NewNoticeActivity.class);
																startActivity(intent);
															} catch (JSONException e) {
																System.out.println("ppppppppppppp");
																e.printStackTrace();
																ToastUtils
																		.toast("未匹配到相关专业的律师请重新输入");
															}
														} else {
															ToastUtils.toast("网络异常");
														}

													}

												});

							}
						} else{
							startActivity(new Intent(MainActivity.this, PersonalCenterActivity.class));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						if (type.equals("near")) {
							Intent intent = new Intent(MainActivity.this,
									NearbyLawyerActivity.class);
							intent.putExtra("lists", 0);
							startActivity(intent);
						} else if(type.equals("query")){
							System.out.println("qqqqqqqqqqqqqqq");
							/*****
							 * 尚未填写你需要咨询的问题
							 */
							oneWord = editText.getText().toString().trim();
							if (TextUtils.isEmpty(oneWord)) {
								ToastUtils.toast("尚未填写你需要咨询的问题");
							} else {
								if (null == progressDialog) {
									progressDialog = alertProgressDialog(null,R.layout.activity_loading_common);
								}
								progressDialog.show();
								HttpUtils http = new HttpUtils();
								RequestParams params = new RequestParams();
								String userId = SharePreUtil.getStringData(
										getApplicationContext(), "userId", "");
								params.addQueryStringParameter("userId", userId);
								params.addQueryStringParameter("content", oneWord);
								params.addQueryStringParameter("price", money);
								System.out.println("money=-======" + money);
								// The service type follows the "near" preference: LAW_APPOINTMENT
								// in near mode, LAW_CONSULT otherwise.
								if("near".equals(SharePreUtil.getStringData(
										FbbApplication.instance, "near", ""))){
									params.addQueryStringParameter("serviceType", "LAW_APPOINTMENT");
								}else{
									params.addQueryStringParameter("serviceType", "LAW_CONSULT");
								}
								http
										.send(HttpRequest.HttpMethod.POST,
												ConfigUtils.BASE_URL + "AppCallLawyer.action", params,
												new RequestCallBack<String>() {
													@Override
													public void onFailure(
															HttpException error,
															String msg) {
														ToastUtils.toast("网络异常");
														if (progressDialog.isShowing()) {
															progressDialog.cancel();
														}
													}

													@Override
													public void onSuccess(
															ResponseInfo<String> responseInfo) {
														if (progressDialog.isShowing()) {
															progressDialog
																	.cancel();
														}

														if (null != responseInfo.result) {
															JSONObject allresult = null;
															try {
																
																// In near mode the reply opens NearbyLawyerActivity
																// and returns; if parsing fails, the exception is
																// dropped and the second try parses again and opens
																// NewNoticeActivity or shows the toast.
																if("near".equals(SharePreUtil.getStringData(
																		FbbApplication.instance, "near", ""))){
																	allresult = new JSONObject(
																			responseInfo.result);
																	String LawyerCount = allresult
																			.getString("LawyerCount");
																	String childrenDomainName = allresult
																			.getString("childrenDomainName");
																	Intent intent = new Intent();
																	Bundle bundle = new Bundle();
																	bundle.putString("LawyerCount",
																			LawyerCount);
																	bundle.putString(
																			"childrenDomainName",
																			childrenDomainName);
																	intent.putExtra(
																			"bundle",
																			bundle);
																	intent.setClass(
																			MainActivity.this,
																			NearbyLawyerActivity.class);
																startActivity(intent);
																return;
																}
															} catch (Exception e) {
																
															}
															// Reached in consult mode, or after the near-mode
															// branch has failed.
															try{
																allresult = new JSONObject(
																		responseInfo.result);
																String LawyerCount = allresult
																		.getString("LawyerCount");
																String childrenDomainName = allresult
																		.getString("childrenDomainName");
																Intent intent = new Intent();
																Bundle bundle = new Bundle();
																bundle.putString("LawyerCount",
																		LawyerCount);
																bundle.putString(
																		"childrenDomainName",
																		childrenDomainName);
																intent.putExtra(
																		"bundle",
																		bundle);
																intent.setClass(
																		MainActivity.this,
																		NewNoticeActivity.class);
																startActivity(intent);
															} catch (JSONException e) {
																e.printStackTrace();
																ToastUtils
																		.toast("未匹配到相关专业的律师请重新输入");
															}
														} else {
															ToastUtils.toast("网络异常");
														}

													}

												});

							
							}
						} else{
							startActivity(new Intent(MainActivity.this, PersonalCenterActivity.class));
						}
}
				});
	}


	// 更新位置后打开附近律师页面
	private void updateAgain(){
		// Opens NearbyLawyerActivity after posting the current position, on success and on failure
		// alike. While a previous post is pending (updateAgain == 1), the call sends nothing and
		// opens nothing; the parameters are still built.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		/***
		 * id | longitude | latitude | address
		 */
		params.addQueryStringParameter("bean.id", SharePreUtil.getStringData(
				getApplicationContext(), "userId", ""));
		params.addQueryStringParameter("bean.longitude",
				String.valueOf(longitude));
		params.addQueryStringParameter("bean.latitude",
				String.valueOf(latitude));
		params.addQueryStringParameter("bean.address", district);
		System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
		// Example: two quick taps on the nearby row; the first sets the flag to 1 and sends, the
		// second finds 1 and is ignored, and the flag returns to 0 in whichever callback runs.
		if(updateAgain!=1){
			updateAgain=1;
			ToastUtils.toast("正在更新你的位置");
			http.send(HttpRequest.HttpMethod.POST,
					ConfigUtils.BASE_URL + "userSetLocation.action", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							updateAgain=0;
							System.out.println("error.toString()======="
									+ error.toString());
							
							System.out.println("llllllllllllllll");
								Intent intent = new Intent();
								intent.setClass(MainActivity.this,NearbyLawyerActivity.class);
								startActivity(intent);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							updateAgain=0;
							System.out.println("responseInfo.result====" + responseInfo.result);
							Intent intent = new Intent();
							intent.setClass(MainActivity.this,
									NearbyLawyerActivity.class);
							startActivity(intent);
						}
					});
		}
		
	}

	
	// 更新当前用户位置
	private void updateLocation() {
		// Silent position post with no navigation; its callbacks only clear the busy flag and
		// close the dialog that onCreate showed.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		/***
		 * id | longitude | latitude | address
		 */
		params.addQueryStringParameter("bean.id", SharePreUtil.getStringData(
				getApplicationContext(), "userId", ""));
		params.addQueryStringParameter("bean.longitude",
				String.valueOf(longitude));
		params.addQueryStringParameter("bean.latitude",
				String.valueOf(latitude));
		params.addQueryStringParameter("bean.address", district);
		System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
		// Shares the busy flag with updateAgain(), so a post from either method blocks the other
		// until its callback resets the flag.
		if(updateAgain!=1){
			updateAgain=1;
			http.send(HttpRequest.HttpMethod.POST,
					ConfigUtils.BASE_URL + "userSetLocation.action", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							updateAgain=0;
							System.out.println("error.toString()======="
									+ error.toString());
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							System.out.println("llllllllllllllll");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							updateAgain=0;
							System.out.println("responseInfo.result====" + responseInfo.result);
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
					});
		}
	}
	

	@Override
	public void onClick(View v) {
		// Each protected case reads the login preference again and sends a logged-out user to
		// LoginActivity instead.
		switch (v.getId()) {
		// 用户个人中心
		case R.id.ll_avatar:
			login = SharePreUtil.getBooleanData(
					getApplicationContext(), "login", false);
			if (login) {
				startActivity(new Intent(this, PersonalCenterActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.ll_money_rule://点击 规则

			Intent ruleIntent = new Intent();
			ruleIntent.setClass(MainActivity.this, MoneyRuleActivity.class);
			Bundle bundle =  new Bundle();
			// MoneyRuleActivity receives the source tag "consult" inside a bundle extra named
			// "bundle", the same nesting the other launches here use.
			bundle.putString("from", "consult");
			ruleIntent.putExtra("bundle", bundle);
			startActivity(ruleIntent);

			break;
		case R.id.bt_lawyer_ok: //叫律师 四个字
			login = SharePreUtil.getBooleanData(
					getApplicationContext(), "login", false);
				// The toast is shown before the login check, so a logged-out tap shows it too.
				ToastUtils.toast("呼叫律师");
			if (login) {
 				// The call button always uses the consult path, which posts the location first and
 				// then the question.
 				updateLocationConsult();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// 附近律所
		case R.id.ll_find_location:
			login = SharePreUtil.getBooleanData(
					getApplicationContext(), "login", false);
			if (login) {
				updateAgain();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// 法律文书
		case R.id.ll_find_document:
			login = SharePreUtil.getBooleanData(
					getApplicationContext(), "login", false);
			if (login) {
				Intent intent = new  Intent();
				intent.setClass(MainActivity.this, DocumentClassActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// 法律圈
		case R.id.ll_find_circle:
			login = SharePreUtil.getBooleanData(
					getApplicationContext(), "login", false);
			if (login) {
				Intent intent = new Intent();
				
				Bundle circleBundle =  new Bundle();
				circleBundle.putString("from", "public");
				intent.putExtra("bundle", circleBundle);
				intent.setClass(MainActivity.this, LawyerDynamicShowActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// 历史记录
		case R.id.ll_history_record:
			login = SharePreUtil.getBooleanData(
					getApplicationContext(), "login", false);
			if (login) {
				// Resets the icon and clears the "message" flag, so onResume will not show the
				// new-message icon again until something sets the flag.
				iv_history_record
						.setImageResource(R.drawable.history_record);
				SharePreUtil.saveStringData(getApplicationContext(), "message", "");
				Intent intent =  new Intent(this, NewMainActivity.class);
				Bundle historyBundle =  new Bundle();
				// The chat screen receives this fixed chat username under the "phone" key.
				String EM_username = "10000000002";//环信用户名
				historyBundle.putString("phone", EM_username);
				intent.putExtra("bundle", historyBundle);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		}
	}

	/**
	 * Chains two posts: the location goes first, and only its success callback sends the question
	 * to AppCallLawyer.action; if the location post fails, a network toast is shown and no lawyer
	 * call is made.
	 */
	private void updateLocationConsult() {
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		/***
		 * id | longitude | latitude | address
		 */
		params.addQueryStringParameter("bean.id", SharePreUtil.getStringData(
				getApplicationContext(), "userId", ""));
		params.addQueryStringParameter("bean.longitude",
				String.valueOf(longitude));
		params.addQueryStringParameter("bean.latitude",
				String.valueOf(latitude));
		params.addQueryStringParameter("bean.address", district);
		System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
				// The dialog is only created here, not shown, so during the location post the
				// isShowing checks in its callbacks may find it hidden.
				if (null == progressDialog) {
					progressDialog = alertProgressDialog(null,R.layout.activity_loading_common);
				}
				// 先更新位置信息，再呼叫律师
				http.send(HttpRequest.HttpMethod.POST,
						ConfigUtils.BASE_URL + "userSetLocation.action", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								System.out.println("error.toString()======="
										+ error.toString());
								if (progressDialog.isShowing()) {
									progressDialog.cancel();
								}
								System.out.println("llllllllllllllll");
								ToastUtils.toast("网络异常");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println("responseInfo.result====" + responseInfo.result);
								if (progressDialog.isShowing()) {
									progressDialog.cancel();
								}
							
						
				/*****
				 * 尚未填写你需要咨询的问题
				 */
				oneWord = editText.getText().toString().trim();
				if (TextUtils.isEmpty(oneWord)) {
					ToastUtils.toast("尚未填写你需要咨询的问题");
				} else {
					if (null == progressDialog) {
						progressDialog = alertProgressDialog(null,R.layout.activity_loading_common);
					}
					progressDialog.show();
					HttpUtils http = new HttpUtils();
					RequestParams params = new RequestParams();
					String userId = SharePreUtil.getStringData(
							getApplicationContext(), "userId", "");
					params.addQueryStringParameter("userId", userId);
					params.addQueryStringParameter("content", oneWord);
					params.addQueryStringParameter("price", money);
					// This path always sends LAW_CONSULT, whatever the "near" preference says.
					params.addQueryStringParameter("serviceType", "LAW_CONSULT");
					// The chosen amount is saved before the request is sent, so it is stored even
					// if the call then fails.
					SharePreUtil.saveStringData(getApplicationContext(), "amount", money);
					System.out.println("params.getQueryStringParams()======="
							+ params.getQueryStringParams());
					http
							.send(HttpRequest.HttpMethod.POST,
									ConfigUtils.BASE_URL + "AppCallLawyer.action", params,
									new RequestCallBack<String>() {
										@Override
										public void onFailure(
												HttpException error,
												String msg) {
											System.err.println("error.toString()===" + error.toString());
											ToastUtils.toast("网络异常");
											if (progressDialog.isShowing()) {
												progressDialog
														.cancel();
											}
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											if (progressDialog.isShowing()) {
												progressDialog
														.cancel();
											}

											if (null != responseInfo.result) {
												JSONObject allresult = null;
												try {
														System.out.println("ooooooooooooooooo");
														allresult = new JSONObject(
																responseInfo.result);
														// Both keys must be present; a missing one throws
														// JSONException and ends in the no-matching-lawyer
														// toast.
														String LawyerCount = allresult
																.getString("LawyerCount");
														String childrenDomainName = allresult
																.getString("childrenDomainName");
														Intent intent = new Intent();
														Bundle bundle = new Bundle();
														bundle.putString("LawyerCount",
																LawyerCount);
														bundle.putString(
																"childrenDomainName",
																childrenDomainName);
														// childrenDomainName is stored in preferences as
														// well as passed in the bundle, so later screens can
														// read it without this intent.
														SharePreUtil.saveStringData(getApplicationContext(), "childrenDomainName", childrenDomainName);
														intent.putExtra(
																"bundle",
																bundle);
														intent.setClass(
																MainActivity.this,
																NewNoticeActivity.class);
														startActivity(intent);
												} catch (JSONException e) {
													System.out.println("ppppppppppppp");
													e.printStackTrace();
													ToastUtils
															.toast("未匹配到相关专业的律师请重新输入");
												}
											} else {
												ToastUtils.toast("网络异常");
											}

										}

									});

						}
				
								
							}
						});
	}

}
