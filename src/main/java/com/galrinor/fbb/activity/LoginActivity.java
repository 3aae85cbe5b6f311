/*
 * Runs a sign-in screen that uses a phone number and an SMS code. Tapping the code button checks
 * the number and asks the server to send a code. It then starts a 60-second countdown on that
 * button, registers the number with the chat backend and logs in to the Easemob chat client on a
 * worker thread. An SMS content observer, active only between onResume and onPause, passes
 * received codes into the code field through a handler. Tapping login posts the number, the code
 * and the machine code; on success it stores the user id, sets a JPush alias and fetches the
 * profile. The profile's completeness flag decides which result code the activity finishes with.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.constant.JumpCode;
import com.galrinor.fbb.observer.SmsObserver;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ExampleUtil;
import com.galrinor.fbb.utils.LogUtil;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	/** 返回按钮 */
	private LinearLayout ll_return;
	/** 用户名输入框 */
	private EditText et_username;
	/** 验证码输入框 */
	private EditText et_password;
	/** 新浪登录 */
	private ImageView iv_SinaQuickLogin;
	/** 微信登录 */
	private ImageView iv_WinxinQuickLogin;
	/** QQ登录 */
	private ImageView iv_QQQuickLogin;
	/** 获取验证码按钮 */
	private Button bt_forget;
	/** 登录按钮 */
	private Button bt_loging;
	/** 用户协议 */
	private TextView tv_xie_yi;
	/** 选择是否同意的勾 */
	private CheckBox cb_ok;
	/** 用户账号 */
	private String phoneNumber;
	/** 用户姓名 */
	private String username;
	/** 用户信息返回的姓名 */
	private String jsonUserName;
	/** 用户信息返回的头像地址 */
	private String portraitImageUrl;
	/** 性别 */
	private String gender;
	/** 计时器 */
	private Timer timer;
	/**
	 * Seconds left on the code-button countdown. It is set to 60 per request, decremented on the
	 * Timer thread and passed to countdownHandler as msg.what.
	 */
	private int time;
	/** 用户是否同意条款 */
	private boolean WhetherAgreeorNo;
	
	// 短信内容观察者
	private SmsObserver mObserver;
	/** 用户输入的验证码 */
	private String verificationCode;
	/** 环信注册登录的进度框 */
	protected Dialog huanxinDialog = null;
	/**
	 * The same constant password is sent when registering the number on the server and when
	 * logging in to the chat client, so every account shares it.
	 */
	private String chatPassword = ConfigUtils.CHAT_PASSWORD;

	/** 接收短信的what */
	public static final int MSG_RECEIVED_CODE = 1;

	/**
	 * Receives messages from SmsObserver with the code string in obj. It is created on the main
	 * thread, so the setText below runs on the UI thread even though the observer posts from
	 * elsewhere.
	 */
	private Handler smsCodeHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String code = (String) msg.obj;
			et_password.setText(code);
		}
	};

	/**
	 * 验证码倒计时60s
	 */
	private Handler countdownHandler = new Handler() {
		// msg.what carries the remaining seconds, so 59 shows as "59秒". At 0 the button is
		// re-enabled, its label restored and the timer stopped.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				bt_forget.setEnabled(true);
				bt_forget.setText("验证码");
				timer.cancel();
			} else {
				bt_forget.setText(msg.what + "秒");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		// Adds this screen to the shared activity list kept in ActivityList.
		ActivityList.activityList.add(LoginActivity.this);
		// The observer is built here so mObserver already exists when onResume registers it.
		mObserver = new SmsObserver(this, smsCodeHandler);
		// With no saved value the agreement defaults to true, so a first launch starts with the
		// box ticked.
		WhetherAgreeorNo = SharePreUtil.getBooleanData(getApplicationContext(), "WhetherAgreeorNo", true);
		initView();
	}

	private void initView() {
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_xie_yi = (TextView) findViewById(R.id.tv_xie_yi);
		bt_forget = (Button) findViewById(R.id.bt_forget);
		bt_loging = (Button) findViewById(R.id.bt_loging);
		cb_ok = (CheckBox) findViewById(R.id.cb_ok);
		// The box mirrors the saved flag; login() reads the preference rather than the box, so the
		// two must stay in step.
		cb_ok.setChecked(WhetherAgreeorNo);

		// 第三方快捷登录
		iv_SinaQuickLogin = (ImageView) findViewById(R.id.iv_sina_quick_login);
		iv_WinxinQuickLogin = (ImageView) findViewById(R.id.iv_weixin_quick_login);
		iv_QQQuickLogin = (ImageView) findViewById(R.id.iv_qq_quick_login);
		iv_SinaQuickLogin.setOnClickListener(this);
		iv_WinxinQuickLogin.setOnClickListener(this);
		iv_QQQuickLogin.setOnClickListener(this);

		bt_forget.setOnClickListener(this);
		ll_return.setOnClickListener(this);
		tv_xie_yi.setOnClickListener(this);
		bt_loging.setOnClickListener(this);
		// Writes every change of the box to the preference that login() checks. The setChecked
		// calls set the value the box already has, so they raise no further change event.
		cb_ok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cb_ok.isChecked()) {
					cb_ok.setChecked(true);
					SharePreUtil.saveBooleanData(getApplicationContext(),
							"WhetherAgreeorNo", true);
				} else {
					cb_ok.setChecked(false);
					SharePreUtil.saveBooleanData(getApplicationContext(),
							"WhetherAgreeorNo", false);
				}
			}

		});
	}

	/**
	 * When the child screen started with FLAG_REQ_PERFECT answers FLAG_RSP_PERFECT, this screen
	 * passes FLAG_RSP_LOGIN to its own caller and closes. Any other result leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == JumpCode.FLAG_REQ_PERFECT) {
			switch (resultCode) {
			case JumpCode.FLAG_RSP_PERFECT:
				setResult(JumpCode.FLAG_RSP_LOGIN);
				finish();
				break;
			}
		}
	}

	public boolean isChecked() {
		return cb_ok.isChecked();
	}

	public void setChecked(boolean checked) {
		cb_ok.setChecked(checked);
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Watches the whole SMS provider, descendants included, so any new message reaches the
		// observer.
		Uri uri = Uri.parse("content://sms");
		this.getContentResolver().registerContentObserver(uri, true, mObserver);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserMessage() {
		// Depends on login() having saved "userId" first; if nothing was saved, the empty default
		// is sent as bean.id.
		final String id = SharePreUtil.getStringData(
				getApplicationContext(), "userId", "");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bean.id", id);
		final Dialog progressDialog = alertProgressDialog(null,
				R.layout.activity_loading_common);
		progressDialog.show();
		http.send(HttpRequest.HttpMethod.POST,
				ConfigUtils.BASE_URL + "AppFbbUserEditQuery.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.toast("网络异常");
						System.out.println("error.toString()======"
								+ error.toString());
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						// Any missing key makes a get call throw. The catch shows a toast and
						// keeps the screen open, and keys saved before the failure stay saved.
						if (responseInfo.result != null) {
							LogUtil.i("JPush", responseInfo.result);
							try {
								System.out.println("hasgetusermessage");
								JSONObject allresult = new JSONObject(
										responseInfo.result);
								gender = allresult.getString("gender");
								System.out.println("1111111111");
								jsonUserName = allresult.getString("name");
								portraitImageUrl = allresult
										.getString("portraitImageUrl");
								SharePreUtil.saveStringData(
										getApplicationContext(), "major",
										allresult.getString("industryName"));
								SharePreUtil.saveStringData(
										getApplicationContext(), "majorId",
										allresult.getString("industryCode"));
								SharePreUtil.saveStringData(
										getApplicationContext(), "gender",
										gender);
								SharePreUtil
										.saveStringData(getApplicationContext(),
												"locationId",
												allresult.getString("areaId"));
								SharePreUtil.saveStringData(
										getApplicationContext(), "location",
										allresult.getString("userArea"));
								SharePreUtil.saveStringData(
										getApplicationContext(), "userName",
										jsonUserName);
								SharePreUtil.saveStringData(
										getApplicationContext(),
										"portImageUrl", portraitImageUrl);
								// Marks the session as logged in and flags that the location
								// should be refreshed elsewhere.
								SharePreUtil.saveBooleanData(getApplicationContext(), "login", true);
								SharePreUtil.saveBooleanData(getApplicationContext(), "updateLocation", true);
								System.out.println("portraitImageUrl====="
										+ portraitImageUrl);
								// If infromIsOver is true, the caller gets FLAG_RSP_LOGIN. If it
								// is false, the caller gets FLAG_RSP_LOGIN_TO_PERFECT, which it
								// can use to send the user on to finish the profile.
								if (allresult.getBoolean("infromIsOver")) {
												setResult(JumpCode.FLAG_RSP_LOGIN);
												finish();
								} else {
									setResult(JumpCode.FLAG_RSP_LOGIN_TO_PERFECT);
									finish();
								}
							} catch (Exception e) {
								System.out.println("notgetusermessage");
								ToastUtils.toast("网络异常");
							}
						} else {
							ToastUtils.toast("网络异常");
						}
					}
				});
	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		// Resets the counter to 60 before each request, so a new countdown always starts from the
		// full minute.
		time = 60;
		phoneNumber = et_username.getText().toString().trim();
		// Checks run in order: empty, first digit "1", then length. For example, "2345678901" is
		// cleared as invalid, and "1380013" is cleared for its length. Any length other than 11,
		// longer included, lands in the length branch.
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.toast("电话号码不可以为空");
		} else if (!phoneNumber.startsWith("1")) {
			ToastUtils.toast("电话号码输入有误");
			et_username.setText("");
		} else if (phoneNumber.length() != 11) {
			ToastUtils.toast("电话号码位数不够");
			et_username.setText("");
		} else {
			// progressDialog is created lazily and then reused by this method and login().
			if (progressDialog == null) {
				progressDialog = alertProgressDialog(null,
						R.layout.activity_loading_common);
			}
			progressDialog.show();
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// type "user" tells the server the request comes from the user side, matching the same
			// parameter sent in login().
			params.addQueryStringParameter("phone", phoneNumber);
			params.addQueryStringParameter("type", "user");
			http.send(HttpRequest.HttpMethod.POST,
					ConfigUtils.BASE_URL + "GetVerifyCodeAction.action", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.toast("网络异常");
							System.out.println("msg------" + msg);
							System.out.println("error.toString()----------"
									+ error.toString());
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							System.out.println("responseInfo.result----------"
									+ responseInfo.result);
							if (responseInfo.result != null) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									String code = jsonObject.getString("code");
									// Code "0" means the number belongs to the lawyer side, as the
									// toast says. The return skips both the countdown and chat
									// registration.
									if ("0".equals(code)) {
										ToastUtils.toast("此账号已在律师端注册不可以在用户端注册");
										return;
									} else {
										ToastUtils.toast("验证码已发送成功");
										bt_forget.setEnabled(false);
										timer = new Timer();
										// Fires at once and then every 1000 ms. The first tick
										// sends 60, so the label runs from "60秒" down to "1秒", and
										// the tick that sends 0 resets the button. Only the
										// handler touches views; this thread just posts.
										timer.schedule(new TimerTask() {
											@Override
											public void run() {
												countdownHandler.sendEmptyMessage(time--);
											}
										}, 0, 1000);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Reached after any code other than "0", and also after a JSON
								// parse failure, because the catch falls through to this line.
								registerHuanXin();
							} else {
								ToastUtils.toast("网络异常");
							}
						}
					});
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		verificationCode = et_password.getText().toString().trim();
		phoneNumber = et_username.getText().toString().trim();
		// Checks an empty code first and then the saved agreement flag. The phone number is
		// re-read from the field but not validated again here.
		if (TextUtils.isEmpty(verificationCode)) {
			ToastUtils.toast("验证码不能为空");
			et_password.setText("");
		} else if (!SharePreUtil.getBooleanData(getApplicationContext(),
				"WhetherAgreeorNo", true)) {
			ToastUtils.toast("你尚未同意相关条款");
		} else {
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("type", "user");
			params.addQueryStringParameter("verificationcode", verificationCode);
			params.addQueryStringParameter("bean.phone", phoneNumber);
			params.addQueryStringParameter("bean1.machineCode", FbbApplication.machineCode);
			if (progressDialog == null) {
				progressDialog = alertProgressDialog(null,
						R.layout.activity_loading_common);
			}
			progressDialog.show();
			http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "AppLogin.action",
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println("error.toString()====" + error.toString());
							ToastUtils.toast("网络异常");
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							LogUtil.i("JPush", responseInfo.result);
							if (responseInfo.result != null) {
								try {
									String id;
									JSONObject allresult = new JSONObject(
											responseInfo.result);
									String status = allresult
											.getString("status");
									// Status "1" means a wrong code, "2" an expired one and "3"
									// that no code was requested. Any other status counts as
									// success and requires the "id" and "phone" keys, otherwise
									// the catch shows a network toast.
									if (status.equals("1")) {
										alertToast("验证码不正确");
									} else if (status.equals("2")) {
										alertToast("验证码已过期，过期时间5分钟！");
									} else if (status.equals("3")) {
										alertToast("请先请求验证码");
									} else {
										id = allresult.getString("id");
										SharePreUtil.saveStringData(
												getApplicationContext(),
												"userId", id);
										SharePreUtil.saveStringData(
												getApplicationContext(),
												"phoneNumber",
												allresult.getString("phone"));
										System.out.println("getusermessage");
										// Sets the JPush alias to the entered number through
										// mHandler, the same path the timeout retry in
										// mAliasCallback uses.
										mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, phoneNumber));
										// Chained after the id is saved, because getUserMessage
										// reads "userId" from preferences.
										getUserMessage();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtils.toast("网络异常");
								}
							} else {
								ToastUtils.toast("网络异常");
							}
						}
					});
		}
	}
	
	/**
	 * 注册环信
	 */
	private void registerHuanXin(){
		// Makes a new dialog on every call and stores it in the field that chatLoginHandler also
		// closes.
		huanxinDialog = alertProgressDialog(null, R.layout.activity_loading_common);
		huanxinDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("Username", phoneNumber);
		params.addQueryStringParameter("Password", chatPassword);
		http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "AppHuanxinOneUserReg.action", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.toast("网络异常");
				if (huanxinDialog.isShowing()) {
					huanxinDialog.cancel();
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (huanxinDialog.isShowing()) {
					huanxinDialog.cancel();
				}
				if (responseInfo.result != null) {
					// Records the number as the application's user name before the chat login
					// runs.
					FbbApplication.getInstance().setUserName(phoneNumber);
					try {
						// The body is parsed only to confirm it is JSON; its content is ignored.
						// If parsing fails, the chat login never starts.
						new JSONObject(responseInfo.result);
						chatLoginHandler.sendEmptyMessage(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.toast("后台数据为空");
				}
			}
		});
	}

	// 异步操作
	private Handler chatLoginHandler = new Handler() {
		// Ignores the message content. Each message starts a fresh thread because chat login and
		// loading local groups and conversations block.
		public void handleMessage(final Message msg) {
			new Thread(new Runnable() {
				public void run() {
					// If the chat client is already logged in, only local groups and conversations
					// are loaded and no login call is made.
					if (DemoHXSDKHelper.getInstance().isLogined()) {
						// ** 免登陆情况 加载所有本地群和会话
						// ** manually load all local groups and
						// conversations in case we are auto login
						long start = System.currentTimeMillis();
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						long costTime = System.currentTimeMillis() - start;
						if (huanxinDialog.isShowing()) {
							huanxinDialog.cancel();
						}
					} else {
						if (huanxinDialog.isShowing()) {
							huanxinDialog.cancel();
						}
						final String currentUsername = phoneNumber;
						final String currentPassword = chatPassword;
						// Logs in with the number and the shared chat password used for
						// registration, captured as finals for the callback.
						EMChatManager.getInstance().login(currentUsername,
								currentPassword, new EMCallBack() {
									@Override
									public void onSuccess() {
										// Stores the credentials in the application only after the
										// chat login succeeds.
										FbbApplication.getInstance().setUserName(
												currentUsername);
										FbbApplication.getInstance().setPassword(
												currentPassword);
										// ** manually load all local groups
										// ** 手动加载所有本地群和会话
										try {
											EMGroupManager.getInstance()
													.loadAllGroups();
											EMChatManager.getInstance()
													.loadAllConversations();
											// ** 处理好友和群组
											initializeContacts();

										} catch (Exception e) {
											e.printStackTrace();
											// The callback runs off the UI thread, so the logout
											// and toast are posted to it. The return skips the
											// nickname update.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													FbbApplication.getInstance()
															.logout(null);
													Toast.makeText(
															getApplicationContext(),
															R.string.login_failure_failed, Toast.LENGTH_LONG)
															.show();
												}
											});
											return;
										}
										// 更新当前用户的nickname
										boolean updatenick = EMChatManager
												.getInstance()
												.updateCurrentUserNick(
														FbbApplication.currentUserNick
																.trim());
										// A failed nickname update is only logged; login still
										// counts as successful.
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
									public void onError(final int code,
											final String message) {
										// Posted to the UI thread because onError is not called on
										// it; the server message is appended to the failure text.
										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(getApplicationContext(),
														getString(R.string.Login_failed) + message,
														Toast.LENGTH_SHORT).show();
											}
										});
									}
								});
					}
				}
			}).start();
		}
	};

	/**
	 * 初始化联系人列表（申请与通知、群聊、Robot）并存入内存和数据库
	 */
	private void initializeContacts() {
		// Builds three fixed entries keyed by username: notifications, groups and robot. They are
		// stored in application memory and then in the database. Because the map is a HashMap, the
		// order of the saved list is not fixed.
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

	/**
	 * 设置极光推送别名
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Handles only MSG_SET_ALIAS, with the alias string in obj; other message types are ignored.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAlias(getApplicationContext(),
						(String) msg.obj, mAliasCallback);
				break;

			default:
				break;

			}
		}
	};
	private static final String TAG = "JPush";
	/**
	 * Code 0 is logged as success. Code 6002, logged as a timeout, schedules the same alias again
	 * after 1000 * 60 = 60000 ms, but only while the network is connected. Other codes are just
	 * logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(
							MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null if no code was ever sent. Cancelling stops the countdown from posting
		// after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so codes are read only while the screen is in
		// front.
		getContentResolver().unregisterContentObserver(mObserver);
	}
	
	@Override
	public void onClick(View v) {
		// Routes clicks by view id. The three quick-login icons only show a not-yet-available
		// toast.
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.bt_forget:
			getVerificationCode();
			break;
		case R.id.tv_xie_yi:
			// Opens the agreement screen without a request code, so onActivityResult gets nothing
			// from it.
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		case R.id.bt_loging:
			login();
			break;
		case R.id.iv_sina_quick_login:
			ToastUtils.toast("敬请关注，正在开发中...");
			break;
		case R.id.iv_weixin_quick_login:
			ToastUtils.toast("敬请关注，正在开发中...");
			break;
		case R.id.iv_qq_quick_login:
			ToastUtils.toast("敬请关注，正在开发中...");
			break;
		}
	}
}
