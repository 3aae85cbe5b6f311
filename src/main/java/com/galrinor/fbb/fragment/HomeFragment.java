/*
 * Runs the home screen where a signed-in user types a one-line legal question, picks a reward tier
 * and posts both to the server, then opens NewNoticeActivity with the matched lawyer details from
 * the reply. Alongside, a location client keeps the map marker and the latitude, longitude and
 * address fields current. Once after login, when a saved flag asks for it, those values are
 * uploaded four seconds after the view is built. On each resume it logs into the chat service on a
 * worker thread if the app's stored login flag is set but the chat session is not. Most user
 * actions first re-read the stored "login" flag and open LoginActivity instead when it is false.
 */
package com.galrinor.fbb.fragment;

import com.galrinor.fbb.utils.ConfigUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrinor.fbb.R;
import com.galrinor.fbb.activity.LoginActivity;
import com.galrinor.fbb.activity.MoneyRuleActivity;
import com.galrinor.fbb.activity.NewNoticeActivity;
import com.galrinor.fbb.base.BaseFragment;
import com.galrinor.fbb.constant.JumpCode;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.utils.NetworkUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面：选择咨询类型和金额后，即可进行咨询（呼叫律师）
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_money_rule;    //计费规则

    /**定位相关*/
    private LocationClient mLocClient;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private MyLocationListenner myLocationListenner;    //定位监听
    /**
     * Narrowed from the listener's doubles and read by updateLocation. They stay 0 until the first
     * fix arrives.
     */
    private float latitude;    //纬度
    private float longitude;    //经度
    private int updateAgain;
    public boolean login;  //是否已经登录
    /**
     * Holds the full address string from getAddrStr, not just a district. It is sent as
     * bean.address and stays null until the first fix.
     */
    private String district;

    /**
     * Reward amount as text, sent as the order price and saved under "amount". initView sets it to
     * "0", and the four tier icons overwrite it with "0", "10", "55" or "99".
     */
    public String money;
    private TextView tv_ZeroYuan;
    private TextView tv_TenYuan;
    private TextView tv_FiftyYuan;
    private TextView tv_NintyYuan;
    private ImageView iv_zero_yuan;
    private ImageView iv_ten_yuan;
    private ImageView iv_fifty_yuan;
    private ImageView iv_ninety_yuan;
    private TextView tv_price_rule;
    private ImageView iv_kind;
    private EditText editText;
    private TextView bt_lawyer_ok;
    /**
     * Trimmed question text from the most recent call attempt.
     */
    String oneWord;

    /**
     * 环信相关
     */
    String userName = "10000000000";
    /**
     * Every chat login pairs this one password with the user's stored phone number.
     */
    String passWord = ConfigUtils.CHAT_PASSWORD;//初始化密码

    /**
     * The host must be FragmentMainActivity, or the cast throws. The handler is already set here
     * because field initializers run when the fragment is constructed. This lets the activity post
     * clear or fill messages to the question box.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((FragmentMainActivity)getActivity()).setHandler(questionHandler);
    }

    protected Dialog huanxinDialog = null;
    /**
     * Changes the question box in response to the host activity. Both cases use editText, which is
     * only set once onCreateView has run initView, so messages are expected after the view exists.
     */
    private Handler questionHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JumpCode.SWITCH_CODE_CLEAR_QUESTION:
                    editText.setText(null);
                    break;
                case JumpCode.SWITCH_CODE_SEND_QUESTION:
                    String message = (String) msg.obj;
                    editText.setText(message);
                    // Puts the cursor after the inserted text so that further typing appends to
                    // it.
                    editText.setSelection(editText.length());
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Ignores msg.what: any message starts a worker thread, so the chat SDK's login and local
     * loading stay off the main thread.
     */
    private Handler chatLoginHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            new Thread(new Runnable() {
                public void run() {
                    // Already logged in, so only this device's stored groups and conversations are
                    // loaded into memory. No network login is needed.
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        // ** 免登陆情况 加载所有本地群和会话
                        long start = System.currentTimeMillis();
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        long costTime = System.currentTimeMillis() - start;


                    } else {
                        //登录环信操作
                        final String currentUsername = SharePreUtil.getStringData(context, "phoneNumber", "");    //用户名
                        final String currentPassword = passWord;    //密码
                        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                System.out.println("登录成功");
                                // Credentials are kept in the application object before loading.
                                // Then groups, conversations and the placeholder contacts are
                                // loaded. If any of these throws, the user is logged out with a
                                // toast and the method returns before the nickname update.
                                FbbApplication.getInstance().setUserName(currentUsername);
                                FbbApplication.getInstance().setPassword(currentPassword);
                                try {
                                    EMGroupManager.getInstance().loadAllGroups();
                                    EMChatManager.getInstance().loadAllConversations();
                                    initializeContacts();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Logout and Toast are posted to the UI thread, because Toast
                                    // needs a thread with a looper.
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            FbbApplication.getInstance().logout(null);
                                            Toast.makeText(context, R.string.login_failure_failed, Toast.LENGTH_LONG).show();
                                            System.out.println("登录失败");
                                        }
                                    });
                                    return;
                                }
                                // The result of the nickname update only affects logging. Login is
                                // not undone on false.
                                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                                        FbbApplication.currentUserNick.trim());
                                if (!updatenick) {
                                    Log.e("LoginActivity", "update current user nick fail");
                                }

                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, final String message) {
                                // Every login error code shows the same generic toast. The code
                                // and message are ignored.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(context, getString(R.string.Login_failed), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                    }

                }
            }).start();
        };
    };

    /**
     * Seeds the contact list with three fixed placeholder entries: notifications, group chat and
     * robot. Each map key equals its username, so lookups by username find them. The same set is
     * put in memory through the application object and also saved to the database through UserDao.
     */
    private void initializeContacts() {
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(R.string.Application_and_notify);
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
        UserDao dao = new UserDao(context);
        // Copies the map values into a list, which is the form saveContactList takes.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }

    /**
     * context must be set before initView and setView, because both read preferences and build
     * objects through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        thisView = inflater.inflate(R.layout.fragment_home, null);
        context = getActivity();
        initView();
        setView();
        return thisView;
    }

    private void initView() {
        tv_ZeroYuan = (TextView) thisView.findViewById(R.id.tv_zero_yuan);
        tv_TenYuan = (TextView) thisView.findViewById(R.id.tv_ten_yuan);
        tv_FiftyYuan = (TextView) thisView.findViewById(R.id.tv_fifty_yuan);
        tv_NintyYuan = (TextView) thisView.findViewById(R.id.tv_ninty_yuan);
        money = "0";
        iv_zero_yuan = (ImageView) thisView.findViewById(R.id.iv_zero_yuan);
        iv_ten_yuan = (ImageView) thisView.findViewById(R.id.iv_ten_yuan);
        iv_fifty_yuan = (ImageView) thisView.findViewById(R.id.iv_fifty_yuan);
        iv_ninety_yuan = (ImageView) thisView.findViewById(R.id.iv_ninety_yuan);
        tv_price_rule = (TextView) thisView.findViewById(R.id.tv_price_rule);
        iv_kind = (ImageView) thisView.findViewById(R.id.iv_kind);

        editText = (EditText) thisView.findViewById(R.id.et_account);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        /**
         * 提示框监听
         */
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // Re-reads the login flag before every edit, including programmatic setText calls from
            // questionHandler. LoginActivity opens whenever the flag is false.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                login = SharePreUtil.getBooleanData(context, "login", false);
                if (login == false) {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the call button's background by whether the box is empty. bt_lawyer_ok is
                // looked up a few lines below; this only runs on later edits, by which time it is
                // set.
                if (editText.getText().toString().length() == 0) {
                    bt_lawyer_ok.setBackgroundResource(R.drawable.one_key_call_lawyer);
                } else {
                    bt_lawyer_ok.setBackgroundResource(R.drawable.button1);
                }
            }
        });

        bt_lawyer_ok = (TextView) thisView.findViewById(R.id.bt_lawyer_ok);
        ll_money_rule = (LinearLayout) thisView.findViewById(R.id.ll_money_rule);    //计费规则
        bt_lawyer_ok.setOnClickListener(this);
        ll_money_rule.setOnClickListener(this);
        // All four tier icons follow one pattern. The chosen label gets 0xfffe8b00 and the others
        // 0xff505050. Only the chosen icon gets a marker drawable: free_sign for the zero tier,
        // no_free for the rest, while the others get touming. money is updated, and then the login
        // gate runs.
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
                login = SharePreUtil.getBooleanData(context, "login", false);
                if (login == false) {
                    startActivity(new Intent(context, LoginActivity.class));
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
                login = SharePreUtil.getBooleanData(context, "login", false);
                if (login == false) {
                    startActivity(new Intent(context, LoginActivity.class));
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
                // The fifty-labelled tier stores "55", which is the value sent as price.
                money = "55";
                login = SharePreUtil.getBooleanData(context, "login", false);
                if (login == false) {
                    startActivity(new Intent(context, LoginActivity.class));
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
                money = "99";
                login = SharePreUtil.getBooleanData(context, "login", false);
                if (login == false) {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

    }

    /**
     * Starts continuous positioning. With GPS on, bd09ll coordinates, a 1000 ms scan span and
     * address lookup on, the listener gets a fix about every second, including an address string.
     * The one-off upload only happens for a logged-in user whose "updateLocation" flag is true.
     */
    private void setView() {
        login = SharePreUtil.getBooleanData(FbbApplication.instance, "login", false);
        updateAgain = 0;
        mMapView = (MapView) thisView.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        myLocationListenner = new MyLocationListenner();
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myLocationListenner);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);    //返回地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();
        System.out.println("login======" + login);
        if (login == true) {
            if (SharePreUtil.getBooleanData(FbbApplication.instance, "updateLocation", false) == true) {
                if (progressDialog == null) {
                    progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
                }
                progressDialog.show();
                System.out.println("updateLocation");
                // The 4 s delay gives the listener time to deliver fixes, so the upload carries
                // real coordinates rather than the initial zeros.
                updateLocationHandler.sendEmptyMessageDelayed(0, 4000);
                // The flag is cleared at once, not after the upload. A recreated fragment within
                // those 4 s therefore schedules no second upload.
                SharePreUtil.saveBooleanData(FbbApplication.instance, "updateLocation", false);
            }
        }
    }

    /**
     * Any message triggers the upload. Only the delayed empty message from setView is sent here.
     */
    private Handler updateLocationHandler = new Handler() {    //延迟4s更新经纬度
        @Override
        public void handleMessage(Message msg) {
            updateLocation();
        }
    };

    /**
     * 上传经纬度
     */
    private void updateLocation() {
        // Both callbacks just log and close the dialog; the reply body is never parsed. Floats are
        // turned into text by concatenation, so a fix of 116.404269 narrowed to float is sent as
        // about "116.40427".
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bean.id", SharePreUtil.getStringData(context, "userId", ""));
        params.addQueryStringParameter("bean.longitude", longitude + "");
        params.addQueryStringParameter("bean.latitude", latitude + "");
        params.addQueryStringParameter("bean.address", district);
        System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
        http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "userSetLocation.action",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        System.out.println("error.toString()=======" + error.toString());
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("responseInfo.result====" + responseInfo.result);
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                });
    }


    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The rule page gets "from"="consult" inside a nested Bundle under the "bundle" extra, not
        // as a top-level extra. The call button re-checks login before sending anything.
        switch (v.getId()) {
            case R.id.ll_money_rule:
                Intent intent = new Intent();
                intent.setClass(context, MoneyRuleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "consult");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;

            case R.id.bt_lawyer_ok:    //呼叫律师
                login = SharePreUtil.getBooleanData(context, "login", false);
                if (login == false) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    oneWordConsult();
                }
                break;
        }
    }

    /**
     * 点击呼叫律师,进行网络请求(一句话咨询)
     */
    private void oneWordConsult() {
        // The question goes into paras before the emptiness check, so an empty string is stored
        // there too. An empty question only shows a toast and sends nothing.
        oneWord = editText.getText().toString().trim();
        paras.putString("oneWord", oneWord);
        if (TextUtils.isEmpty(oneWord)) {
            ToastUtils.toast("尚未填写你需要咨询的问题");
        } else {
            // The question and amount are saved to preferences before the request, so they are set
            // even if the request fails.
            SharePreUtil.saveStringData(context, "oneWord", oneWord);
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            String userId = SharePreUtil.getStringData(context, "userId", "");
            params.addQueryStringParameter("userId", userId);
            params.addQueryStringParameter("question", oneWord);
            params.addQueryStringParameter("price", money);
            params.addQueryStringParameter("orderType", "LAW_CONSULT");
            SharePreUtil.saveStringData(context, "amount", money);
            // The progress dialog is created once and reused by later calls and by updateLocation.
            if (progressDialog == null) {
                progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
            }
            progressDialog.show();
            System.out.println("params.getQueryStringParams()=======" + params.getQueryStringParams());
            http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbUserCallLawyers.action",
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                            System.err.println("error.toString()===" + error.toString());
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
                            if (responseInfo.result != null) {
                                try {
                                    System.out.println("ooooooooooooooooo");
                                    System.out.println("");
                                    // Every key is read with getString, which throws JSONException
                                    // when a key is absent. So any reply lacking one of the four
                                    // fields takes the catch branch and shows the
                                    // no-matching-lawyer toast. The reply key childrenDomainNameId
                                    // is stored as childrenDomainId.
                                    JSONObject allresult = new JSONObject(responseInfo.result);
                                    String LawyerCount = allresult.getString("LawyerCount");
                                    String childrenDomainName = allresult.getString("childrenDomainName");
                                    String callLawyerId = allresult.getString("callLawyerId");
                                    // callLawyerId is kept only in preferences. It is not put in
                                    // the bundle passed to NewNoticeActivity.
                                    SharePreUtil.saveStringData(FbbApplication.instance, "callLawyerId", callLawyerId);
                                    String childrenDomainId = allresult.getString("childrenDomainNameId");
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("LawyerCount", LawyerCount);
                                    bundle.putString("childrenDomainName", childrenDomainName);
                                    bundle.putString("childrenDomainId", childrenDomainId);
                                    SharePreUtil.saveStringData(context, "childrenDomainName", childrenDomainName);
                                    SharePreUtil.saveStringData(FbbApplication.instance, "childrenDomainId", childrenDomainId);
                                    intent.putExtra("bundle", bundle);
                                    intent.setClass(context, NewNoticeActivity.class);
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    System.out.println("e.toString()===" + e.toString());
                                    System.out.println("ppppppppppppp");
                                    e.printStackTrace();
                                    ToastUtils.toast("未匹配到相关专业的律师请重新输入");
                                }
                            } else {
                                ToastUtils.toast("网络异常");
                            }
                        }
                    });
        }
    }

    /**
     * Restarts the location client that onStop stopped and resumes the map. The "near" preference
     * switches the icon and texts between nearby-meeting mode and quick-call mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        mLocClient.start();
        mMapView.onResume();
        if ("near".equals(SharePreUtil.getStringData(context, "near", ""))) {
            iv_kind.setImageResource(R.drawable.near_near);
            bt_lawyer_ok.setText("约见附近律师");
            tv_price_rule.setText("约见计价规则");
        } else {
            iv_kind.setImageResource(R.drawable.speed_law1);
            bt_lawyer_ok.setText("快呼律师");
            tv_price_rule.setText("咨询悬赏规则");
        }
        // Chat login is attempted only when the app's stored flag says the user is logged in but
        // the chat SDK's isLoggedIn is false. The worker then checks the helper's isLogined to
        // choose between loading local data and a full login.
        if(SharePreUtil.getBooleanData(FbbApplication.instance,"login",false)) {
            if (EMChat.getInstance().isLoggedIn()) {
                System.out.println("已经登陆了");
            } else {
                System.out.println("还没有登录");
                chatLoginHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with mLocClient.start() in onResume, so no fixes arrive while the fragment is
        // stopped.
        mLocClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the fragment lifecycle to the map view. It mirrors the onResume and onPause calls
        // above.
        mMapView.onDestroy();
    }

    /**
     * 定位监听
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null){
                return;
            }
            String city = location.getCity();
            String addr = location.getAddrStr();
            district = location.getAddrStr();
            String street = location.getStreet();
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            latitude = (float) location.getLatitude();
            longitude = (float) location.getLongitude();
            if (latitude == 0.0) {
                latitude = (float) location.getLatitude();
                longitude = (float) location.getLongitude();
            }
            if (!NetworkUtils.isNetworkConnected(FbbApplication.instance)) {

            }

        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

}
