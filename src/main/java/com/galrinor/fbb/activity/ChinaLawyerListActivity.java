/*
 * Pages through a lawyer list from the server, eight per page, into a pull-to-refresh list.
 * getLawyerList posts the user id and currentPage, then parses the JSON array into
 * NearbyLawyerItem objects and appends them to the adapter. The type string ("first", "refresh" or
 * "loadmore") tells finishLoading which pull indicator to close and tells the callbacks which
 * messages to show. currentPage is shared between the listener and the callbacks: refresh resets
 * it to 1 and clears the adapter, load-more advances it, and a failed load-more steps it back.
 */
package com.galrinor.fbb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.galrinor.fbb.R;
import com.galrinor.fbb.adapt.ChinaLawyerListAdapter;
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
 * 全国律师
 */
public class ChinaLawyerListActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshLayout ptrl;
	private ChinaLawyerListAdapter chinaLawyerListAdapter;
	/**
	 * Page number sent as pageNo. It starts at 1, and the server is asked for pageSize 8 per page.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.china_lawyer_list_activity);
		ActivityList.activityList.add(this);
		findViewById(R.id.ll_return).setOnClickListener(this);
		chinaLawyerListAdapter = new ChinaLawyerListAdapter(this);
		((PullableListView) findViewById(R.id.lv_lawyer)).setAdapter(chinaLawyerListAdapter);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				currentPage = 1;
				// Clearing before the request means the list stays empty if the refresh then
				// fails.
				chinaLawyerListAdapter.removeAll();
				getLawyerList("refresh");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The page is advanced before the request so getLawyerList sends the new page
				// number.
				currentPage += 1;
				getLawyerList("loadmore");
			}
		});
		currentPage = 1;
		getLawyerList("first");
	}

	private void getLawyerList(final String type) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", SharePreUtil.getStringData(getApplicationContext(), "userId", ""));
		params.addQueryStringParameter("pageNo", currentPage + "");
		params.addQueryStringParameter("pageSize", "8");
		// progressDialog is inherited from BaseActivity. It is created once and reused for later
		// requests.
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
		}
		progressDialog.show();
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbAppUserNearByLawyer.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				finishLoading(type);
				ToastUtils.toast("网络异常");
				if ("loadmore".equals(type)) {
					// Rolls the page back so the next pull asks for the same page again; for
					// example, a failed request for page 3 leaves currentPage at 2.
					currentPage -= 1;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The indicators are closed before parsing, so they stop even when the body is
				// null or malformed.
				finishLoading(type);
				if (responseInfo.result == null) {
					ToastUtils.toast("网络异常");
					return;
				}
				try {
					// The body must be a JSON array. Any other shape throws, and nothing is added.
					JSONArray allresult = new JSONArray(responseInfo.result);
					// An empty page on load-more means the end of the data. currentPage stays
					// advanced, so the next pull asks for the page after it.
					if ("loadmore".equals(type) && allresult.length() == 0) {
						ToastUtils.toast("没有更多数据了");
					}
					List<NearbyLawyerItem> items = new ArrayList<NearbyLawyerItem>();
					for (int i = 0; i < allresult.length(); i++) {
						// getString throws when a key is missing, which drops the whole page,
						// because items are only added to the adapter after the loop ends.
						JSONObject jsonObject = allresult.getJSONObject(i);
						NearbyLawyerItem item = new NearbyLawyerItem();
						item.setPortrait_image_url(jsonObject.getString("portraitImageUrl"));
						item.setLawyerName(jsonObject.getString("name"));
						item.setServiceCount(jsonObject.getString("serviceAmount"));
						item.setId(jsonObject.getString("id"));
						item.setPhone(jsonObject.getString("phone"));
						item.setAddress(jsonObject.getString("lawFirmAddress"));
						item.setLawyerChildrenDomainId(jsonObject.getString("lawyerChildrenDomainId"));
						items.add(item);
					}
					chinaLawyerListAdapter.addAll(items);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The "first" type only closes the dialog. Neither pull indicator was started for it.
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_return) {
			finish();
		}
	}
}
