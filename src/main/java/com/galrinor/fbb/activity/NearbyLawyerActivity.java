/*
 * Shows a Baidu map centred on the device's location, loads the lawyers near that point from the
 * server, and lets the user browse them as map markers or as a paged, pull-to-refresh list
 * filtered by a two-level practice-area picker. onCreate starts the location client and the
 * practice-area download. After three seconds it requests the first page with whatever latitude
 * and longitude the location listener has stored by then. That first page fills lawyerItems, which
 * drives both the map markers and the first view of the list tab. A one-sentence appointment form
 * posts the question and a chosen price. A once-per-second timer then opens
 * AppointerLawyerListActivity about two seconds later and finishes this screen. The same timer
 * runs after the first page loads when the previous screen left the "near" preference set.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrinor.fbb.R;
import com.galrinor.fbb.adapt.NearLawyerListAdapter;
import com.galrinor.fbb.animation.WaveDrawable;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.bean.NearbyLawyerItem;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.BitmapUtils;
import com.galrinor.fbb.utils.DensityUtils;
import com.galrinor.fbb.utils.FileTools;
import com.galrinor.fbb.utils.LogUtil;
import com.galrinor.fbb.utils.NetworkUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;
import com.galrinor.fbb.view.wheelview.OnWheelChangedListener;
import com.galrinor.fbb.view.wheelview.WheelView;
import com.galrinor.fbb.view.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近律师
 */
public class NearbyLawyerActivity extends BaseActivity implements OnClickListener{

	private TextView tv_iv_title_center;
	private LinearLayout ll_return;
	/** 地图View */
	private MapView mMapView;
	/** 百度地图 */
	private BaiduMap mBaiduMap;
	/** 定位的客户端 */
	private LocationClient mLocClient;
	/** 定位监听 */
	private MyLocationListenner myLocationListenner;
	/** 是否首次定位 */
	private boolean isFirstLoc = true;
	/** 是否首次提示 */
	private boolean isFirstShowTips = true;
	/** 紫色键 */
	private Button but_appoint;
	/** 绿色键 */
	private LinearLayout ll_soon_appoint;
	/** 波纹动画圆圈 */
	private ImageView image_animation;
	/** 隐藏白色区域 */
	private LinearLayout ll_choose_lawyer;
	/** 地图按钮 */
	private Button but_map;
	/** 列表按钮 */
	private Button but_list;
	/**地图律师列表 layout*/
	private RelativeLayout rl_near_lawyer_list;
	private WheelView wv_ClassBig;
	private WheelView wv_ClassSmall;
	/**
	 * Practice-area names in server order; the big wheel's current index selects an entry here.
	 */
	private String[] mBigClass;
	/**
	 * Sub-area names shown in the small wheel. After the download it holds the last area's
	 * children; the picker then replaces it with the children of the selected area.
	 */
	private String[] mCurrentSmallClass;
	private LinearLayout lLy_Major;
	private String currentMajor;
	private String mCurrentSmallClassId;
	/**
	 * Maps a practice-area name to its id. getLawyerMajor fills it.
	 */
	private HashMap<String, String> mBigClassMap = new HashMap<String, String>();
	/**
	 * Maps a sub-area name to its id. It is keyed by name alone, so when two areas have a sub-area
	 * with the same name, the one parsed later sets the id.
	 */
	private HashMap<String, String> mSmallClassMap = new HashMap<String, String>();
	/**
	 * Maps each practice-area name to the array of its sub-area names; updateMajor and
	 * setMajorWheelData read it.
	 */
	private HashMap<String, String[]> mSmallClassesByBigClass = new HashMap<String, String[]>();
	private TextView tv_MajorName;
	private LinearLayout lly_intelligent_ordering;
	private ImageView iv_zero_yuan;
	private ImageView iv_ten_yuan;
	private ImageView iv_fifty_yuan;
	private ImageView iv_ninety_yuan;
	private TextView tv_99Yuan;
	private TextView tv_188Yuan;
	private TextView tv_299Yuan;
	private TextView tv_599Yuan;
	//预约金额
	private String money;
	/** 一句话预约开始 */
	private LinearLayout ll_one_word_appoint;
	private ImageView iv_close_appoint;
	private LinearLayout ll_money_rule;
	// 没有搜索到律师图片
	private ImageView iv_em;
	private EditText editText;
	/**纬度*/
	private float latitude;
	/**经度*/
	private float longitude;
	/**当前页数*/
	private int currentPage;
	/**律师个数*/
	private String lawyerNumber;
	/**下拉刷新上拉加载控件*/
	private PullToRefreshLayout ptrl;
	/**一句话问题*/
	private String oneWord = "";
	/**律师列表对应的类*/
	private NearLawyerListAdapter nearLawyerListAdapter;
	/**律师列表listview*/
	private PullableListView lv_zixunlist;
	/**定位按钮*/
	private Button get_location;
	private TextView textView;
	private Context context;
	private FrameLayout fl_out;
	/**是否启动线程*/
	private Boolean threadRun;
	/**定时器*/
	private Timer timer;
	/**开始时间*/
	private long startTime;
	/**当前时间*/
	private long goTime;

	/**波纹动画*/
	private WaveDrawable waveDrawable;
	private boolean threadFlag = true;
	private BitmapDescriptor bitmap;
	/**
	 * Receives rows only from the "first" load. Marker titles are indexes into this list, so
	 * markers and info windows depend on its order.
	 */
	private List<NearbyLawyerItem> lawyerItems = new ArrayList<NearbyLawyerItem>();
	/**
	 * Holds only the rows of the latest response; it is cleared at the start of each successful
	 * parse and then appended to the list adapter.
	 */
	private List<NearbyLawyerItem> nearLawyers = new ArrayList<NearbyLawyerItem>();
	private InfoWindow mInfoWindow;
	private int j = 0;
	/**律师紧急连线判断是从地图还是列表*/
	private String near = "";
	/** 专业领域判断is第一次进入 **/
	private int firstChange;
	/**专业领域选择常量*/
	private static final int CHANGE_MAJOR =1;
	/**专业领域专业名称+专业分类*/
	private String majorStr;
	/**
	 * Sub-area id used as the lawyerChildrenDomainId filter; the empty string means no filter is
	 * sent.
	 */
	private String majorId = "";
	/**添加地图律师标注*/
	private Handler showLawyersHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			initOverlay();
			showFloatingWindow();
		}
	};
	/** 附近律师列表接口线程 */
	private Handler loadLawyersHandler = new Handler() {
		// Sent 3000 ms after onCreate so the location listener has usually stored a fix; if none
		// has arrived, 0 is sent for both coordinates.
		public void handleMessage(android.os.Message msg) {

			getNearbyLawyerMessage("first", currentPage);
		}
	};
	/** 等待动画线程 */
	private Handler stopWaveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			waveDrawable.stopAnimation();
		}
	};
	/** 悬浮窗线程 */
	private Handler removeFloatingViewHandler = new Handler() {
		// Runs 6000 ms after createWindow has added floatingView, taking the count overlay off the
		// screen.
		public void handleMessage(Message msg) {

			// 删除上一次显示的View
			wm.removeView(floatingView);
		};
	};
	/** 定时线程 */
	private Handler openLawyerListHandler = new Handler() {
		// Called on every timer tick. Elapsed time is divided as integers, so it must reach 2000
		// ms. At the 1000 ms tick 1000/1000 = 1 is not greater than 1; at the 2000 ms tick 2 > 1
		// opens the list.
		public void handleMessage(Message msg) {
			goTime = SystemClock.uptimeMillis();

			if ((goTime - startTime) / 1000 > 1) {
				Intent intent = new Intent(getApplicationContext(),
						AppointerLawyerListActivity.class);
				startActivity(intent);
				// Written after startActivity; the "from" value "near" records for the next screen
				// which entry point opened it.
				SharePreUtil.saveStringData(getApplicationContext(), "from", "near");
				// Cancelling here stops further ticks before finish(); otherwise a later tick
				// would start the list screen again.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}

				finish();
			}
		};
	};
	/**更新专业领域显示 */
	private Handler setMajorHandler = new Handler(){
		// Shows the name chosen in the picker; the confirm button sets majorStr before sending
		// this message.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			tv_MajorName.setText(majorStr);
		}
	};
	//创建View
	private View floatingView;
	private TextView tv_lawyer_number;
	/**
	 * Window manager and params for the count overlay, which is added outside the activity's own
	 * layout.
	 */
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;

	/**
	 * 创建悬浮
	 */
	void createWindow() {
		wm = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		wmParams = FbbApplication.instance.getMywmParams();
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// 设置window type
		wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		// ORs one flag bit into whatever flags the shared params already carry rather than
		// replacing them.
		wmParams.flags |= 8;
		wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		wmParams.x = 0;
		wmParams.y = 100;
		// 设置悬浮窗口长宽数据
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;
		//显示律师个数
		tv_lawyer_number.setText(lawyerNumber);
		wm.addView(floatingView, wmParams);
		removeFloatingViewHandler.sendEmptyMessageDelayed(0, 6000);
	}
	
	/**
	 * The order matters. floatingView is inflated before anything can call createWindow. initView
	 * starts the location client that fills latitude and longitude before the delayed first
	 * request. The progress dialog shown here is hidden by that request's callbacks.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearby_lawyer_activity);
		ActivityList.activityList.add(this);
		threadRun = true;
		// The preference is read and then cleared at once, so its value affects only this launch.
		near = SharePreUtil.getStringData(getApplicationContext(), "near", "");
		SharePreUtil.saveStringData(getApplicationContext(), "near", "");
		context = this;
		// Inflated with a null parent because it is attached to the window manager, not to this
		// layout.
		floatingView = LayoutInflater.from(this).inflate(R.layout.floating, null);
		tv_lawyer_number = (TextView) floatingView.findViewById(R.id.number);
		initData();
		initView();
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null,
					R.layout.activity_loading_common);
		}
		progressDialog.show();
		// 联网获取当前定位附近的律师的信息
		loadLawyersHandler.sendEmptyMessageDelayed(0, 3000);
		// A missing "bundle" extra throws inside the try and is ignored, leaving lawyerNumber null
		// until a response sets it.
		try {
			 lawyerNumber = getIntent().getBundleExtra("bundle").getString(
					"LawyerCount");
		} catch (Exception e) {

		}
		// Created after initView; the refresh listeners reach it only when a pull happens, after
		// this line.
		nearLawyerListAdapter = new NearLawyerListAdapter(this);
		lv_zixunlist.setAdapter(nearLawyerListAdapter);
		firstChange = 0;
	}

	private void initData() {
		money = "99";
		//获取律师专业分类
		getLawyerMajor();
	}

	/**
	 * 律师地图附近
	 * 
	 * @param currentPage
	 */
	private void getNearbyLawyerMessage(final String type,
			final int currentPage) {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The float coordinates are sent as decimal strings, the same values the location listener
		// stored.
		params.addQueryStringParameter("lawFirmLongitude", longitude + "");
		params.addQueryStringParameter("lawFirmLatitude", latitude + "");
		String userId = SharePreUtil.getStringData(getApplicationContext(),
				"userId", "");
		params.addQueryStringParameter("userId",userId);
		params.addQueryStringParameter("pageNo", currentPage + "");
		params.addQueryStringParameter("pageSize", "8");
		// The filter is sent only when a sub-area has been chosen.
		if (!"".equals(majorId)) {
			params.addQueryStringParameter("lawyerChildrenDomainId", majorId);
		}
		System.out.println("params.getQueryStringParams()==="
				+ params.getQueryStringParams());
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null,
					R.layout.activity_loading_common);
		}
		progressDialog.show();
		http.send(HttpRequest.HttpMethod.POST,
				ConfigUtils.BASE_URL + "FbbAppUserNearByLawyer.action", params,
				new RequestCallBack<String>() {

					// On failure the dialog is hidden and any pull indicator is closed, so the
					// list doesn't stay in its loading state.
					public void onFailure(HttpException error,String msg) {
						ToastUtils.toast("网络异常");
						System.out.println("error==" + error.toString());
						if(progressDialog.isShowing()){
							progressDialog.cancel();
						}

						//隐藏头部和底部 
						if(type.equals("refresh")){
							//刷新完毕 
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
						//加载完毕 
						if(type.equals("loadmore")){
							//刷新完毕 
							NearbyLawyerActivity.this.currentPage = currentPage - 1;
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(progressDialog.isShowing()){
							progressDialog.cancel();
						}
						//隐藏头部和底部 
						if(type.equals("refresh")){
							//刷新完毕 
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
						//加载完毕 
						if(type.equals("loadmore")){
							//刷新完毕 
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						System.out.println("responseInfo.result===="
								+ responseInfo.result);
						
						// A null body is treated like a network error, and nothing in the list or
						// map changes.
						if (responseInfo.result==null){
							// 没有获取到律师信息
							ToastUtils.toast("网络异常");
						}else {
							try {
								JSONArray allresult = new JSONArray(
										responseInfo.result);
							
								lawyerNumber = String.valueOf(allresult.length());
								// Only a filter change decides between the empty image and the
								// list; refresh and load-more keep the current visibility.
								if("second".equals(type)&&allresult.length()==0){
									ptrl.setVisibility(View.GONE);
									iv_em.setVisibility(View.VISIBLE);
									System.out.println("11111222222");
									
								}else if("second".equals(type)){
									ptrl.setVisibility(View.VISIBLE);
									iv_em.setVisibility(View.GONE);
								}
								// An empty load-more page only shows a toast; currentPage stays at
								// the empty page number.
								if("loadmore".equals(type)&&allresult.length()==0){
									ToastUtils.toast("没有更多数据了");
								}
								
								nearLawyers.clear();
								// 获取成功
								for (int i = 0; i < allresult.length(); i++) {
									JSONObject jsonObject = (JSONObject) allresult
											.opt(i);
									NearbyLawyerItem lawyerItem = new NearbyLawyerItem();
									lawyerItem.setPortrait_image_url(jsonObject.getString("portraitImageUrl"));
									lawyerItem.setLawyerName(jsonObject.getString("name"));
									lawyerItem.setLaw_firm_name(jsonObject.getString("lawFirmName"));
									lawyerItem.setLawyerType(jsonObject.getString("lawyerType"));
									lawyerItem.setServiceCount(jsonObject.getString("serviceAmount"));
									lawyerItem.setDistance(jsonObject.getString("distance"));
									lawyerItem.setLaw_firm_latitude(jsonObject.getString("lawFirmLatitude"));
									lawyerItem.setLaw_firm_longitude(jsonObject.getString("lawFirmLongitude"));
									lawyerItem.setId(jsonObject.getString("id"));
									// 电话
									lawyerItem.setPhone(jsonObject.getString("phone"));
									lawyerItem.setLaw_firm_city(jsonObject.getString("lawFirmAddress"));
									lawyerItem.setLawyerChildrenDomainId(jsonObject.getString("lawyerChildrenDomainId"));
									lawyerItem.setRegisterApp(jsonObject.getString("registerApp"));
									
									// Only the first load feeds lawyerItems, which the markers and
									// the first list-tab view read.
									if("first".equals(type)){
										lawyerItems.add(lawyerItem);
									}
									nearLawyers.add(lawyerItem);
								}
								// The first page goes to the map through the handler. Every other
								// type appends to the adapter; refresh and a filter change empty
								// the adapter before sending, so appending gives a fresh list.
								if ("first".equals(type)) {
									showLawyersHandler.sendEmptyMessage(0);
								}else{
									System.out.println("111111111111");
									nearLawyerListAdapter.addAll(nearLawyers);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.toast("网络异常");
							}
						}
					}
				});
	}

	/**布局管理 */
	private void initView() {

		iv_close_appoint = (ImageView) findViewById(R.id.iv_close_appoint);
		iv_close_appoint.setOnClickListener(this);
		ll_one_word_appoint = (LinearLayout) findViewById(R.id.ll_one_word_appoint);
		ll_one_word_appoint.setVisibility(View.GONE);
		ll_money_rule = (LinearLayout) findViewById(R.id.ll_money_rule);
		ll_money_rule.setOnClickListener(this);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Refresh restarts at page 1 and empties the adapter before the request; load-more
		// increments the page first, and the failure path undoes that.
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				currentPage = 1;
				nearLawyerListAdapter.removeAll();
				getNearbyLawyerMessage("refresh", currentPage);
			}

			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				currentPage = currentPage + 1;
				getNearbyLawyerMessage("loadmore", currentPage);
			}
		});
		rl_near_lawyer_list = (RelativeLayout) findViewById(R.id.rl_near_lawyer_list);
		iv_em = (ImageView) findViewById(R.id.iv_em);

		lv_zixunlist = (PullableListView) findViewById(R.id.lv_zixunlist);
		ll_choose_lawyer = (LinearLayout) findViewById(R.id.ll_choose_lawyer);
		ll_choose_lawyer.setVisibility(View.GONE);
		lLy_Major = (LinearLayout) findViewById(R.id.lly_major);
		tv_MajorName = (TextView) findViewById(R.id.tv_major_name);
		lly_intelligent_ordering = (LinearLayout) findViewById(R.id.lly_intelligent_ordering);
		lly_intelligent_ordering.setOnClickListener(this);

		tv_99Yuan = (TextView) findViewById(R.id.tv_99_yuan);
		tv_188Yuan = (TextView) findViewById(R.id.tv_188_yuan);
		tv_299Yuan = (TextView) findViewById(R.id.tv_299_yuan);
		tv_599Yuan = (TextView) findViewById(R.id.tv_599_yuan);
		iv_zero_yuan = (ImageView) findViewById(R.id.iv_zero_yuan);
		iv_ten_yuan = (ImageView) findViewById(R.id.iv_ten_yuan);
		iv_fifty_yuan = (ImageView) findViewById(R.id.iv_fifty_yuan);
		iv_ninety_yuan = (ImageView) findViewById(R.id.iv_ninety_yuan);

		iv_zero_yuan.setOnClickListener(this);
		iv_ten_yuan.setOnClickListener(this);
		iv_fifty_yuan.setOnClickListener(this);
		iv_ninety_yuan.setOnClickListener(this);

		lLy_Major.setOnClickListener(this);

		editText = (EditText) findViewById(R.id.et_account);

		get_location = (Button) findViewById(R.id.get_location);
		get_location.setOnClickListener(this);
		
	    ll_soon_appoint = (LinearLayout)findViewById(R.id.ll_soon_appoint);
		but_list = (Button)findViewById(R.id.but_country);
		but_list.setOnClickListener(this);
		but_map = (Button)findViewById(R.id.but_world);
		but_map.setOnClickListener(this);
		image_animation = (ImageView) findViewById(R.id.image_animation);
		waveDrawable = new WaveDrawable(Color.parseColor("#ffffff"), 1000);
		image_animation.setBackgroundDrawable(waveDrawable);
		waveDrawable.startAnimation();
		
		but_appoint = (Button)findViewById(R.id.but_appoint);
		but_appoint.setOnClickListener(this);
		fl_out = (FrameLayout)findViewById(R.id.fl_out);

		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		mMapView = (MapView) findViewById(R.id.bmapView);
		tv_iv_title_center = (TextView) findViewById(R.id.tv_iv_title_center);
		ll_return.setOnClickListener(this);
		tv_iv_title_center.setText("附近律师");

		// Set before any pull can happen, so the first load-more asks for page 2.
		currentPage = 1;

		// 获取地图控件引用
		mBaiduMap = mMapView.getMap();
		// 设置地图zoom级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);

		// 定位
		myLocationListenner = new MyLocationListenner();
		// 显示我的位置
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		// The listener is registered before start() so the first fix is delivered.
		mLocClient.registerLocationListener(myLocationListenner);
		// 定位设置
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 扫描间隔
		option.setScanSpan(1000);
		// 设置返回结果包含地址信息
		option.setIsNeedAddress(true);
		// 设置返回的数据格式
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();

		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			// The marker's title is the index initOverlay gave it into lawyerItems, parsed back
			// here to find the lawyer's name and firm.
			public boolean onMarkerClick(Marker marker) {

				View pop = View.inflate(getApplicationContext(),
						R.layout.pop, null);
				RoundImageView view = (RoundImageView) pop
						.findViewById(R.id.riv_avatar);
				TextView tv_lawyer_name = (TextView) pop
						.findViewById(R.id.tv_lawyer_name);
				TextView tv_firm_name = (TextView) pop
						.findViewById(R.id.tv_firm_name);
				
				final int lawyerIndex = Integer.valueOf(marker.getTitle());
				tv_lawyer_name.setText(lawyerItems.get(lawyerIndex).lawyerName);
				tv_firm_name.setText(lawyerItems.get(lawyerIndex).law_firm_name);
				
				InfoWindow.OnInfoWindowClickListener listener = null;
				listener = new OnInfoWindowClickListener() {
					// Saves the lawyer's id, image, phone, name and the "LAW_MONEY" service type
					// to preferences, then also passes the id in the "bundle" extra to the detail
					// screen.
					public void onInfoWindowClick() {
						
						Intent intent = new Intent();
						SharePreUtil.saveStringData(getApplicationContext(), "lawyerId", lawyerItems.get(lawyerIndex).id);
						SharePreUtil.saveStringData(getApplicationContext(), "lawyerImageUrl", lawyerItems.get(lawyerIndex).portrait_image_url);
						SharePreUtil.saveStringData(getApplicationContext(), "serviceType", "LAW_MONEY");
						SharePreUtil.saveStringData(getApplicationContext(), "phoneNumber", lawyerItems.get(lawyerIndex).phone);
						SharePreUtil.saveStringData(getApplicationContext(), "lawyerName", lawyerItems.get(lawyerIndex).lawyerName);
						intent.setClass(NearbyLawyerActivity.this,
								NewLawyerInformationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("lawyerId",lawyerItems.get(lawyerIndex).id);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				};

				LatLng position = marker.getPosition();
				// The info window is drawn from the inflated view, offset -47 on the y axis from
				// the marker position; showing a new one replaces the previous.
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop), position, -47, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);

				// Returning true marks the click as handled by this listener.
				return true;
			}
		});

	}

	/**
	 * Each tick runs on the timer's own thread, so it only posts to openLawyerListHandler, which
	 * touches the UI on the main thread. The timer is a daemon, starts after 1000 ms and repeats
	 * every 1000 ms. It is cancelled by the handler once it navigates, or by onStop.
	 */
	private void initTimerTask() {

		// 创建一个定时器(计数器)
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				openLawyerListHandler.sendEmptyMessage(0);
			}
		};
		timer = new Timer(true);
		// 将任务安排在指定的时间开始进行重复的固定延迟执行，这里是每1秒执行一次
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * 悬浮窗口
	 */
	private void showFloatingWindow() {
		// The map is made visible before the overlay appears, in case the list tab had hidden it.
		mMapView.setVisibility(View.VISIBLE);
		// Only a "near" launch starts the wave, records startTime and starts the timer, so the
		// list opens about two seconds later; otherwise only the count overlay is shown.
		if ("near".equals(near)) {
			image_animation.setVisibility(View.VISIBLE);
			image_animation.setBackgroundDrawable(waveDrawable);
			waveDrawable.startAnimation();
			createWindow();
			startTime = SystemClock.uptimeMillis();
			initTimerTask();
			SharePreUtil.saveStringData(getApplicationContext(), "near", "");
		} else {
			createWindow();
		}

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;

		// The four price images select "99", "188", "299" and "599" in order. Each highlights its
		// own label, resets the other three, and puts the no_free background behind the chosen
		// image.
		case R.id.iv_zero_yuan:
			tv_99Yuan.setTextColor(Color.parseColor("#fe8b00"));
			tv_188Yuan.setTextColor(Color.parseColor("#505050"));
			tv_299Yuan.setTextColor(Color.parseColor("#505050"));
			tv_599Yuan.setTextColor(Color.parseColor("#505050"));

			iv_zero_yuan.setBackgroundResource(R.drawable.no_free);
			iv_ten_yuan.setBackgroundResource(R.drawable.touming);
			iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
			iv_ninety_yuan.setBackgroundResource(R.drawable.touming);

			money = "99";
			break;

		case R.id.iv_ten_yuan:
			tv_99Yuan.setTextColor(Color.parseColor("#505050"));
			tv_188Yuan.setTextColor(Color.parseColor("#fe8b00"));
			tv_299Yuan.setTextColor(Color.parseColor("#505050"));
			tv_599Yuan.setTextColor(Color.parseColor("#505050"));

			iv_zero_yuan.setBackgroundResource(R.drawable.touming);
			iv_ten_yuan.setBackgroundResource(R.drawable.no_free);
			iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
			iv_ninety_yuan.setBackgroundResource(R.drawable.touming);

			money = "188";
			break;

		case R.id.iv_fifty_yuan :
			tv_99Yuan.setTextColor(Color.parseColor("#505050"));
			tv_188Yuan.setTextColor(Color.parseColor("#505050"));
			tv_299Yuan.setTextColor(Color.parseColor("#fe8b00"));
			tv_599Yuan.setTextColor(Color.parseColor("#505050"));

			iv_zero_yuan.setBackgroundResource(R.drawable.touming);
			iv_ten_yuan.setBackgroundResource(R.drawable.touming);
			iv_fifty_yuan.setBackgroundResource(R.drawable.no_free);
			iv_ninety_yuan.setBackgroundResource(R.drawable.touming);

			money = "299";
			break;

		case R.id.iv_ninety_yuan:
			tv_99Yuan.setTextColor(Color.parseColor("#505050"));
			tv_188Yuan.setTextColor(Color.parseColor("#505050"));
			tv_299Yuan.setTextColor(Color.parseColor("#505050"));
			tv_599Yuan.setTextColor(Color.parseColor("#fe8b00"));

			iv_zero_yuan.setBackgroundResource(R.drawable.touming);
			iv_ten_yuan.setBackgroundResource(R.drawable.touming);
			iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
			iv_ninety_yuan.setBackgroundResource(R.drawable.no_free);

			money = "599";
			break;

		case R.id.ll_money_rule:
			Intent intent = new Intent();

			intent.setClass(this, MoneyRuleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "appointer");
			intent.putExtra("bundle", bundle);
			startActivity(intent);

			break;

		// The first press opens the one-sentence form and switches to the map tab. A press while
		// the form is open hides it and submits the question through queryLawyer.
		case R.id.but_appoint:
			if (ll_one_word_appoint.getVisibility() == View.GONE) {
				System.out.println("23324y235u43i");
				ll_one_word_appoint.setVisibility(View.VISIBLE);
				ll_soon_appoint.setBackgroundResource(R.drawable.appoint_lawyer_sure);
				get_location.setVisibility(View.GONE);
				rl_near_lawyer_list.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);
				but_map.setBackgroundResource(R.drawable.map_selected);
				but_list.setBackgroundResource(R.drawable.list_unselected);
				ll_choose_lawyer.setVisibility(View.GONE);
			} else {
				get_location.setVisibility(View.VISIBLE);
				ll_one_word_appoint.setVisibility(View.GONE);
				ll_soon_appoint.setBackgroundResource(R.drawable.appoint_lawyer_soon);
				System.out.println("456789876543");
				queryLawyer();
				
			}
			break;
		case R.id.lly_major:
			ShowMajorPickDialog();
			break;
		case R.id.lly_intelligent_ordering:
			ToastUtils.toast("敬请关注，正在开发中！");
			break;
		// Setting isFirstLoc makes the next fix re-centre the map and store new coordinates; if
		// the client was stopped it is simply restarted.
		case R.id.get_location:
			// 请求定位
			if (mLocClient.isStarted()) {
				isFirstLoc = true;
				mLocClient.requestLocation();
			} else {
				mLocClient.start();
			}
			break;
			
		case R.id.iv_close_appoint:
			
			ll_one_word_appoint.setVisibility(View.GONE);
			ll_soon_appoint.setBackgroundResource(R.drawable.appoint_lawyer_soon);
			get_location.setVisibility(View.VISIBLE);
			break;

		case R.id.but_world:
			rl_near_lawyer_list.setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			but_map.setBackgroundResource(R.drawable.map_selected);
			but_list.setBackgroundResource(R.drawable.list_unselected);
			ll_choose_lawyer.setVisibility(View.GONE);
			get_location.setVisibility(View.VISIBLE);
			break;
		
		// Only the first click copies the first page into the adapter. Later content comes from
		// refresh, load-more or a filter change, which manage the adapter themselves.
		case R.id.but_country:
			rl_near_lawyer_list.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			but_map.setBackgroundResource(R.drawable.map_unselected);
			but_list.setBackgroundResource(R.drawable.list_selected);
			ll_choose_lawyer.setVisibility(View.VISIBLE);
			ll_one_word_appoint.setVisibility(View.GONE);
			
			if (firstChange == 0) {
				System.out.println("6666666666666");
				nearLawyerListAdapter.addAll(lawyerItems);
			}
	
			firstChange ++;
			
			get_location.setVisibility(View.GONE);
			ll_one_word_appoint.setVisibility(View.GONE);
			ll_soon_appoint.setBackgroundResource(R.drawable.appoint_lawyer_soon);
			break;
		default:break;
		}
	}
	
	/**
	 * An empty or blank question only shows a toast. Otherwise the question is saved as "oneWord"
	 * and posted with userId, the selected price and the order type.
	 */
	private void queryLawyer() {

		oneWord = editText.getText().toString().trim();

		if (TextUtils.isEmpty(oneWord)) {
			ToastUtils.toast("尚未填写你需要咨询的问题");
		} else {

			SharePreUtil.saveStringData(context, "oneWord", oneWord);
			if (progressDialog == null) {
				progressDialog = alertProgressDialog(null,
						R.layout.activity_loading_common);
			}
			progressDialog.show();
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			String userId = SharePreUtil.getStringData(
					getApplicationContext(), "userId", "");
			params.addQueryStringParameter("userId", userId);
			params.addQueryStringParameter("question", oneWord);
			params.addQueryStringParameter("price", money);
			params.addQueryStringParameter("orderType", "LAW_APPOINTMENT");
			System.out.println("params.getQueryStringParams()==="
					+ params.getQueryStringParams());
			http.send(HttpRequest.HttpMethod.POST,
					ConfigUtils.BASE_URL + "FbbUserCallLawyers.action", params,
					new RequestCallBack<String>() {

						public void onFailure(HttpException error, String msg) {
							System.out.println("error.toString()===="
									+ error.toString());
							ToastUtils.toast("网络异常");
							if(progressDialog.isShowing()){
								progressDialog.cancel();
							}
						}

						// On success the response's child domain id and callLawyerId are saved to
						// preferences, and the wave and the timer start. The timer opens the
						// lawyer list about two seconds later, as in openLawyerListHandler. Any
						// exception, such as a missing key, is swallowed, and then the timer never
						// starts.
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
							if(progressDialog.isShowing()){
								progressDialog.cancel();
							}
							System.out.println("responseInfo.result==="+ responseInfo.result);
							if (responseInfo.result == null) {
								ToastUtils.toast("网络异常");
							} else {
								try {
									//获取成功
									//将金额存储到本地
									SharePreUtil.saveStringData(FbbApplication.instance, "amount", money);
									//服务器返回的json数据
									JSONObject allresult = new JSONObject(responseInfo.result);

									String lawyerCount = allresult.getString("LawyerCount");

									String majorName = allresult.getString("childrenDomainName");
									
									String childrenDomainNameId = allresult.getString("childrenDomainNameId");
									SharePreUtil.saveStringData(getApplicationContext(), "childrenDomainId", childrenDomainNameId);
									
									String callLawyerId = allresult.getString("callLawyerId");
									SharePreUtil.saveStringData(FbbApplication.instance, "callLawyerId", callLawyerId);
									
									SharePreUtil.saveStringData(getApplicationContext(), "near", "near");
									image_animation.setVisibility(View.VISIBLE);
									image_animation.setBackgroundDrawable(waveDrawable);
									waveDrawable.startAnimation();
									startTime = SystemClock.uptimeMillis();
									initTimerTask();
									SharePreUtil.saveStringData(getApplicationContext(), "near", "");

									
								} catch (Exception e) {
									
								}
							}
						}
					});
		}
	}
	
	
	/**
	 * Builds one marker per entry of lawyerItems on a background thread, because each avatar is
	 * loaded through FileTools. The marker title is the entry's index as a string, which
	 * onMarkerClick parses back. Each finished marker is posted to the UI thread and added only
	 * while threadRun is true.
	 */
	public void initOverlay() {
	      new Thread(new Runnable() {		

			public void run() {

				for (int i = 0; i < lawyerItems.size(); i++) {
					LatLng point = new LatLng(Double
							.valueOf(lawyerItems.get(i).law_firm_latitude),
							Double.valueOf(lawyerItems.get(i)
									.law_firm_longitude));
					
					Bitmap bmptemp = null;
					try {
						bmptemp = FileTools.getBitmap(lawyerItems
								.get(i).portrait_image_url);
					} catch (Exception e) {
					}
					// The avatar is scaled to a 45 dp square and then cut round with a radius of
					// half its width; at 45 dp on a 2.0-density screen that is 90 px with a 45 px
					// radius.
					if(bmptemp!=null){
						bmptemp = BitmapUtils.getBitmap(bmptemp,DensityUtils.dip2px(context, 45), DensityUtils.dip2px(context, 45));
						bmptemp =BitmapUtils.toRoundBitmap(bmptemp,bmptemp.getWidth()/2);
					}

					// The source bitmap is recycled after the descriptor is made from it. The
					// default avatar is used when the image could not be loaded.
					if (bmptemp != null) {
						bitmap = BitmapDescriptorFactory
								.fromBitmap(bmptemp);
						bmptemp.recycle();
					} else {
						bitmap = BitmapDescriptorFactory
								.fromResource(R.drawable.default_avatar);
					}

					final OverlayOptions option = new MarkerOptions().position(point)
							.title(i + "").icon(bitmap);

					NearbyLawyerActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							if (threadRun) {
								if (mBaiduMap != null) {
									if (option != null) {
										mBaiduMap.addOverlay(option);
									}
								}
							}
						}
					});
				}
			}
		}).start();

	}

	/***
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// The very first fix always sets the coordinates, even without a network connection,
			// because they are still 0.
			if (latitude == 0) {
				System.out.println("location.getLatitude()======"
						+ location.getLatitude());
				latitude = (float) location.getLatitude();
				longitude = (float) location.getLongitude();
			}
			// Without a network connection neither the dot nor the map centre changes.
			if (NetworkUtils
					.isNetworkConnected(FbbApplication.instance)) {
				if (locData != null) {
					try {
						mBaiduMap.setMyLocationData(locData);
					} catch (Exception b) {
					}
				}
				// Re-centres and stores the coordinates only when isFirstLoc is set: on the first
				// fix and after the locate button. Later fixes don't change what is sent to the
				// server.
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng position = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
							.newLatLng(position);
					try {
						mBaiduMap.animateMapStatus(mapStatusUpdate);
						System.out.println("location.getLatitude()++++++"+ location.getLatitude());
						latitude = (float) location.getLatitude();
						longitude = (float) location.getLongitude();
						
					} catch (Exception a) {
					}

				}
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * The map view follows the activity's pause and resume as the map SDK expects.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		threadFlag = false;
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		threadFlag = true;
		super.onResume();
	}

	/**
	 * Leaving the screen cancels the auto-navigation timer and hides the wave, so returning before
	 * it fires does not open the lawyer list.
	 */
	@Override
	protected void onStop() {

		super.onStop();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		waveDrawable.stopAnimation();
		image_animation.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the map is destroyed, so no fixes arrive for a
		// destroyed view.
		if (myLocationListenner != null) {
			mLocClient.stop();
			myLocationListenner = null;
		}
		mMapView.onDestroy();
		super.onDestroy();
		// Clearing this makes marker runnables still queued from initOverlay skip addOverlay.
		threadRun = false;
		System.gc();
	}
	
	/***********************************获取律师专业分类 begin ***********************/
	//获取律师专业分类
		private void getLawyerMajor() {

			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();

			http.send(HttpRequest.HttpMethod.POST,
					ConfigUtils.BASE_URL + "FbbAppUserGetLawyerDomainList.action", params,
					new RequestCallBack<String>() {

						public void onFailure(HttpException error, String msg) {
							ToastUtils.toast("网络异常");
							System.out.println("error.toString()====="
									+ error.toString());
						}

						public void onSuccess(ResponseInfo<String> responseInfo) {
							System.out.println("responseInfo.result=="
									+ responseInfo.result);

							if (responseInfo.result == null) {
								ToastUtils.toast("网络异常");

							} else {
								try {
									JSONArray allresult = new JSONArray(
											responseInfo.result);

									// The array is sized before the loop, so if a later element
									// fails to parse, the remaining slots stay null.
									mBigClass = new String[allresult.length()];
									System.out.println("responseInfo.result=="
											+ responseInfo.result);
									// 获取成功
									for (int i = 0; i < allresult.length(); i++) {

										JSONObject majorObject = (JSONObject) allresult
												.opt(i);

										mBigClass[i] = majorObject
												.getString("name");
										String bigId = majorObject
												.getString("id");
										// If an area name repeats, the later id replaces the
										// earlier one here and in mSmallClassesByBigClass.
										mBigClassMap.put(mBigClass[i], bigId);

										JSONArray smallClassArray = new JSONArray(
												majorObject
														.getString("childrenDomainsomains"));

										mCurrentSmallClass = new String[smallClassArray
												.length()];
										System.out
												.println("majorObject.getString(name)===="
														+ majorObject
																.getString("name"));
										for (int j = 0; j < smallClassArray
												.length(); j++) {

											JSONObject jsonObject = (JSONObject) smallClassArray
													.opt(j);
											mCurrentSmallClass[j] = jsonObject
													.getString("name");

											String smallClassId = jsonObject
													.getString("id");
											mSmallClassMap.put(
													mCurrentSmallClass[j],
													smallClassId);
										}

										mSmallClassesByBigClass.put(mBigClass[i],
												mCurrentSmallClass);

									}

								} catch (JSONException e) {

									e.printStackTrace();
									System.out.println("e.toString()===="
											+ e.toString());

								}
							}

						}
					});

		}

		/**
		 * 选择专业领域
		 */
		private void ShowMajorPickDialog() {

			LayoutInflater inflater;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			inflater = (LayoutInflater) getApplication().getSystemService(
					LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.choose_worktime_dialog,
					null);
			Button but_cancel, but_confirm;
			// The cancel and confirm buttons are the ids but_picture_store and but_take_picture of
			// that layout.
			but_cancel = (Button) contentView.findViewById(R.id.but_picture_store);
			but_confirm = (Button) contentView.findViewById(R.id.but_take_picture);
			initMajorWheelView(contentView);
			setMajorWheelListener();
			// False means the area download has not filled the arrays yet.
			if (!setMajorWheelData()) {
				ToastUtils.toast("网络异常");
				lLy_Major.setEnabled(true);
			} else {
				final AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setView(contentView, 0, 0, 0, 0);
				but_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						lLy_Major.setEnabled(true);
					}
				});

				but_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						lLy_Major.setEnabled(true);
						// currentMajor and mCurrentSmallClassId are always set by updateMajorData
						// before the dialog shows, so confirming without scrolling uses the
						// displayed entry.
						majorStr = currentMajor;
						majorId  = mCurrentSmallClassId;
						setMajorHandler.sendEmptyMessage(CHANGE_MAJOR);
						//更新列表
						currentPage = 1;
						nearLawyerListAdapter.removeAll();
						getNearbyLawyerMessage("second", currentPage);
						
					}
				});

				dialog.show();
			}
		}

		private void initMajorWheelView(View contentView) {
			wv_ClassBig = (WheelView) contentView.findViewById(R.id.class_big);
			wv_ClassSmall = (WheelView) contentView.findViewById(R.id.class_small);
			
		}

		private void setMajorWheelListener() {

			wv_ClassBig.addChangingListener(majorChangedListener);

			wv_ClassSmall.addChangingListener(majorChangedListener);

		}

		/**
		 * Returns false when no areas or sub-areas were loaded. Otherwise it fills the big wheel,
		 * loads the sub-areas for its current item, and records the visible sub-area as the
		 * selection. Both wheels show 7 rows.
		 */
		private boolean setMajorWheelData() {
			if ((mBigClass == null) || (mBigClass.length == 0)) {
				return false;
			} else {

				wv_ClassBig.setViewAdapter(new ArrayWheelAdapter<String>(context,
						mBigClass));

				// This checks the array left by the download, the last area's children, before it
				// is replaced by the selected area's list.
				if ((mCurrentSmallClass == null)
						|| (mCurrentSmallClass.length == 0)) {
					return false;
				} else {

					mCurrentSmallClass = mSmallClassesByBigClass.get(mBigClass[wv_ClassBig
							.getCurrentItem()]);

					
					wv_ClassSmall
							.setViewAdapter(new ArrayWheelAdapter<String>(
									context, mCurrentSmallClass));
					updateMajorData();
					wv_ClassBig.setVisibleItems(7);
					wv_ClassSmall.setVisibleItems(7);

					return true;
				}

			}
		}

		OnWheelChangedListener majorChangedListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				updateMajor(wheel, oldValue, newValue);

			}
		};

		/**
		 * When the big wheel moves, the small wheel gets that area's sub-areas and resets to its
		 * first item. For example, moving to index 2 shows
		 * mSmallClassesByBigClass.get(mBigClass[2]) at item 0. A small-wheel move only changes the
		 * selection.
		 */
		protected void updateMajor(WheelView wheel, int oldValue, int newValue) {

			if (wheel == wv_ClassBig) {

				mCurrentSmallClass = mSmallClassesByBigClass.get(mBigClass[wv_ClassBig
						.getCurrentItem()]);

				wv_ClassSmall.setViewAdapter(new ArrayWheelAdapter<String>(
						context, mCurrentSmallClass));
				wv_ClassSmall.setCurrentItem(0);

				updateMajorData();

			} else if (wheel == wv_ClassSmall) {

				updateMajorData();

			}

		}

		/**
		 * The id is found by name in the flat sub-area map, so it depends on the name-keyed lookup
		 * described for mSmallClassMap.
		 */
		private void updateMajorData() {

			currentMajor = mCurrentSmallClass[wv_ClassSmall.getCurrentItem()];
			mCurrentSmallClassId = mSmallClassMap.get(currentMajor);
			LogUtil.d("ChinaLawyerListAcrivity", "currentMajor+mCurrentSmallClassId="
					+ currentMajor + mCurrentSmallClassId);
		}
		
		/***********************************获取律师专业分类 end ***********************/
	
	
}
