/*
 * Shows a paged, pull-to-refresh list of lawyers for the stored childrenDomainId, fetched by POST
 * from FbbUserFindNearLawyers.action in pages of eight. onCreate builds the views, creates the
 * adapter and starts the first load. Pull-down resets currentPage to 1 and clears the adapter;
 * pull-up increments currentPage. Each path calls getLawyerList with a type tag ("first",
 * "refresh" or "loadmore"), and the callback uses that tag to close the matching header or footer.
 * Each parsed page is appended to the adapter, so the adapter holds every page loaded so far.
 * While the show_tips preference is true, each successful response shows a tips popup.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrinor.fbb.R;
import com.galrinor.fbb.adapt.AppointerLawyerListAdapter;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.NearbyLawyerItem;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointerLawyerListActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_return;
	private TextView tv_iv_title_center;
	private LinearLayout ll_choose;
	private PullableListView lv_zixunlist;
	/**
	 * Scratch list holding only the most recent response's items, which is then handed to the
	 * adapter's addAll.
	 */
	private List<NearbyLawyerItem> nearbyLawyerItems;
	private AppointerLawyerListAdapter appointerLawyerListAdapter;
	private PullToRefreshLayout ptrl;
	private boolean isFirstIn = true;
	/**
	 * 1-based page number sent as pageNo. getLawyerList's parameter of the same name shadows this
	 * field, so the failure callback writes to it through AppointerLawyerListActivity.this.
	 */
	private int currentPage;
	private LinearLayout ll_lawyer_group;
	private ImageView iv_em;
	public static final int SHOW_TIPS = 0;
	/**
	 * The Handler is created with the activity on the main thread, so SHOW_TIPS shows the popup on
	 * the UI thread, anchored to the centre title.
	 */
	public Handler showTipsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_TIPS: {
				showPopWindow(tv_iv_title_center);
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.noticelist_activity);
		//将该Acivity添加到集合中
		ActivityList.activityList.add(this);
		initView();
		initData();
		setData();
	}

	private void setData() {
	    currentPage = 1;
		tv_iv_title_center.setText("律师列表");
		// The adapter is attached before the first request, so addAll in the callback updates a
		// list that is already on screen.
		lv_zixunlist.setAdapter(appointerLawyerListAdapter); //这才是listview的列表的设置
		getLawyerList("first", currentPage);
	}

	private void initData() {
		appointerLawyerListAdapter = new AppointerLawyerListAdapter(this);
		nearbyLawyerItems = new ArrayList<NearbyLawyerItem>();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirstIn) {
			isFirstIn = false;
		}
	}
	private void getLawyerList(final String type, int currentPage) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// If the preference is unset, an empty childrenDomainId or userId is sent.
		params.addQueryStringParameter("childrenDomainId", SharePreUtil.getStringData(getApplicationContext(), "childrenDomainId", ""));
		params.addQueryStringParameter("pageNo", currentPage + "");
		params.addQueryStringParameter("pageSize", "8");
		params.addQueryStringParameter("orderType", "LAW_APPOINTMENT");
		String userId = SharePreUtil.getStringData(getApplicationContext(), "userId", "");
		params.addQueryStringParameter("userId",userId);
		// progressDialog comes from the base class; it is created once and reused for later
		// requests.
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
		}
		System.out.println("params====="+params.getQueryStringParams()); //这里一遍测试打印
		progressDialog.show();
		http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbUserFindNearLawyers.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.toast("网络异常");
				if (type.equals("refresh")) {
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED); //这个方法是关闭刷新头部的
				}
				if (type.equals("loadmore")) {
					// Undoes the increment made in onLoadMore, so the next pull-up retries the
					// same page. For example, a failure while loading page 3 leaves currentPage at
					// 2.
					AppointerLawyerListActivity.this.currentPage -= 1;
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);//然后是加载更多

				}
				System.out.println("msg=========" + msg);
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				// 显示提示框
				if (SharePreUtil.getBooleanData(context, "show_tips", true)) {
					showTipsHandler.sendEmptyMessage(SHOW_TIPS);
				}

				if (type.equals("refresh")) {
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED); //这个方法是关闭刷新头部的
				}
				if (type.equals("loadmore")) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);//这个是关闭更多的，加载更多

				}
				System.out.println("responseInfo.result=="+ responseInfo.result);
				if (responseInfo.result != null) {
					try {
						// The body must be a JSON array. An object or malformed text throws
						// JSONException, which is only printed, and the list stays unchanged.
						JSONArray allresult = new JSONArray(responseInfo.result);
						//下面解释分页的部分，从allresult，如果在前几页总的json，也就是上面的道的allresult的json的长度为0的话，就隐藏页面
						if ("first".equals(type) && allresult.length() == 0) {
							ptrl.setVisibility(View.GONE);
							iv_em.setVisibility(View.VISIBLE);
						}
						if ("loadmore".equals(type) && allresult.length() == 0) {
							ToastUtils.toast("没有更多数据了");
						}
						// Cleared before parsing, so only this page is passed to addAll; the
						// adapter still holds the earlier pages.
						nearbyLawyerItems.clear();
						for (int i = 0; i < allresult.length(); i++) {
							// getString throws if any field is missing, which aborts the whole
							// page. Items parsed before the bad one are never shown, because
							// addAll runs only after the loop finishes.
							JSONObject jsonObject = (JSONObject) allresult.opt(i);
							NearbyLawyerItem lawyerItem = new NearbyLawyerItem();
							lawyerItem.setLawyerChildrenDomainId(jsonObject.getString("lawyerChildrenDomainId"));
							lawyerItem.setPortrait_image_url(jsonObject.getString("portraitImageUrl"));
							lawyerItem.setServiceCount(jsonObject.getString("serviceAmount"));
							lawyerItem.setLawyerName(jsonObject.getString("name"));
							lawyerItem.setId(jsonObject.getString("lawyerId"));
							lawyerItem.setLaw_firm_city(jsonObject.getString("lawFirmAddress"));
							lawyerItem.setPhone(jsonObject.getString("phone"));
							lawyerItem.setDistance(jsonObject.getString("distance"));
							lawyerItem.setAddress(jsonObject.getString("address"));
							lawyerItem.setRegisterApp(jsonObject.getString("registerApp"));
							nearbyLawyerItems.add(lawyerItem);
						}
						appointerLawyerListAdapter.addAll(nearbyLawyerItems); //这里是adapter中的方法
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.toast("网络异常");
				}
			}

		});
	}

	private void initView() {
		ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
		ll_choose.setVisibility(View.GONE);
		ll_lawyer_group = (LinearLayout) findViewById(R.id.ll_lawyer_group);
		ll_lawyer_group.setVisibility(View.GONE);
		iv_em = (ImageView) findViewById(R.id.iv_em);
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		tv_iv_title_center = (TextView) findViewById(R.id.tv_iv_title_center);
		lv_zixunlist = (PullableListView) findViewById(R.id.lv_zixunlist);
		ll_return.setOnClickListener(this);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
                        currentPage = 1;
				// The adapter is cleared first so that the refreshed page 1 is not appended after
				// the old rows.
				appointerLawyerListAdapter.removeAll();
				getLawyerList("refresh", currentPage);
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				currentPage += 1;
				getLawyerList("loadmore", currentPage);

			}

		});
	}

	private void showPopWindow(View v) {
		// Inflated with a null root because the PopupWindow supplies its own full-screen size.
		View vPopWindow = getLayoutInflater().inflate(R.layout.popwindow_tips, null, false);
		final PopupWindow popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		vPopWindow.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving show_tips as false stops later responses from showing the popup, and this
				// one is dismissed.
				SharePreUtil.saveBooleanData(context, "show_tips", false);
				popWindow.dismiss();
			}
		});
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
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
