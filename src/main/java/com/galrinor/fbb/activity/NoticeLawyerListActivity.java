/*
 * Lists lawyers for the stored childrenDomainId for a "LAW_CONSULT" order, eight per page, in a
 * pull-to-refresh list. getLawyerList posts the domain, page, order type and user id, then turns
 * the returned JSON array into NearbyLawyerItem rows for the adapter. The type string ("first",
 * "refresh" or "loadmore") drives which indicator finishLoading closes and how empty results are
 * shown. currentPage is shared by the refresh listener and the callbacks: refresh resets it and
 * clears the list, load-more advances it, and a failed load-more steps it back.
 */
package com.galrinor.fbb.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.adapt.NoticeListAdapter;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.NearbyLawyerItem;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ConfigUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已通知的律师列表（快呼律师之后，由NewNoticeActivity打开）
 */
public class NoticeLawyerListActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_iv_title_center;
	private PullToRefreshLayout ptrl;
	private ImageView iv_em;
	private NoticeListAdapter noticeListAdapter;
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.noticelist_activity);
		ActivityList.activityList.add(this);
		// The layout's choose and lawyer-group rows are not used on this screen.
		findViewById(R.id.ll_choose).setVisibility(View.GONE);
		findViewById(R.id.ll_lawyer_group).setVisibility(View.GONE);
		findViewById(R.id.ll_return).setOnClickListener(this);
		// Empty-state image, shown in place of the list when the first load returns nothing.
		iv_em = (ImageView) findViewById(R.id.iv_em);
		tv_iv_title_center = (TextView) findViewById(R.id.tv_iv_title_center);
		tv_iv_title_center.setText("律师列表");
		noticeListAdapter = new NoticeListAdapter(this);
		((PullableListView) findViewById(R.id.lv_zixunlist)).setAdapter(noticeListAdapter);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				currentPage = 1;
				// Clearing before the request leaves the list empty if the refresh fails.
				noticeListAdapter.removeAll();
				getLawyerList("refresh");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The page is advanced before the request so the query carries the new page
				// number.
				currentPage += 1;
				getLawyerList("loadmore");
			}
		});
		currentPage = 1;
		getLawyerList("first");
	}

	/** type为first、refresh或loadmore */
	private void getLawyerList(final String type) {
		RequestParams params = new RequestParams();
		// Both ids come from preferences and fall back to an empty string when they were never
		// saved.
		params.addQueryStringParameter("childrenDomainId", SharePreUtil.getStringData(getApplicationContext(), "childrenDomainId", ""));
		params.addQueryStringParameter("pageNo", currentPage + "");
		params.addQueryStringParameter("pageSize", "8");
		params.addQueryStringParameter("orderType", "LAW_CONSULT");
		params.addQueryStringParameter("userId", SharePreUtil.getStringData(getApplicationContext(), "userId", ""));
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
		}
		progressDialog.show();
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbUserFindNearLawyers.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				finishLoading(type);
				ToastUtils.toast("网络异常");
				if ("loadmore".equals(type)) {
					// Failed load-more rolls the page back; for example, page 4 failing leaves
					// currentPage at 3, so the next pull retries page 4.
					currentPage -= 1;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Called before any parsing so the dialog and indicators stop even on a bad body.
				finishLoading(type);
				if (responseInfo.result == null) {
					ToastUtils.toast("网络异常");
					return;
				}
				// The tips popup appears after each successful response until the user taps its
				// button, which stores show_tips as false.
				if (SharePreUtil.getBooleanData(context, "show_tips", true)) {
					showPopWindow(tv_iv_title_center);
				}
				try {
					JSONArray allresult = new JSONArray(responseInfo.result);
					// Only the first load swaps the list for the empty image. An empty refresh
					// simply leaves the list blank.
					if ("first".equals(type) && allresult.length() == 0) {
						ptrl.setVisibility(View.GONE);
						iv_em.setVisibility(View.VISIBLE);
					}
					// An empty load-more keeps currentPage advanced, so the next pull asks for the
					// page after it.
					if ("loadmore".equals(type) && allresult.length() == 0) {
						ToastUtils.toast("没有更多数据了");
					}
					List<NearbyLawyerItem> items = new ArrayList<NearbyLawyerItem>();
					for (int i = 0; i < allresult.length(); i++) {
						// A missing key makes getString throw and drops the whole page, because
						// the adapter only receives items after the loop finishes.
						JSONObject jsonObject = allresult.getJSONObject(i);
						NearbyLawyerItem item = new NearbyLawyerItem();
						item.setLawyerChildrenDomainId(jsonObject.getString("lawyerChildrenDomainId"));
						item.setPortrait_image_url(jsonObject.getString("portraitImageUrl"));
						item.setServiceCount(jsonObject.getString("serviceAmount"));
						item.setLawyerName(jsonObject.getString("name"));
						// Here the lawyer's id is read from "lawyerId", not "id".
						item.setId(jsonObject.getString("lawyerId"));
						item.setPhone(jsonObject.getString("phone"));
						item.setDistance(jsonObject.getString("distance"));
						item.setAddress(jsonObject.getString("address"));
						item.setRegisterApp(jsonObject.getString("registerApp"));
						items.add(item);
					}
					noticeListAdapter.addAll(items);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The "first" type only closes the dialog, since no pull indicator was started for it.
	 */
	private void finishLoading(String type) {
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		if ("refresh".equals(type)) {
			ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
		}
		if ("loadmore".equals(type)) {
			ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	}

	private void showPopWindow(View anchor) {
		View vPopWindow = getLayoutInflater().inflate(R.layout.popwindow_tips, null, false);
		// Full-screen and focusable, so the tips cover the screen until the button dismisses them.
		final PopupWindow popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		vPopWindow.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePreUtil.saveBooleanData(context, "show_tips", false);
				popWindow.dismiss();
			}
		});
		// The anchor is used only to reach the window; the popup is placed at the bottom of the
		// screen.
		popWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_return) {
			finish();
		}
	}
}
