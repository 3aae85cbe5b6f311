/*
 * Shows the user's favourited lawyers and documents in two lists, switched by two tab labels. On
 * create, initView selects the lawyer tab and initData calls getCollectedNO, which fetches both
 * counts. When that request succeeds, it always chains into getCollectedLawyer, so the counts and
 * the lawyer list load one after the other under one progress dialog. Counts reach the labels
 * through showCountsHandler. Each tab tap re-fetches that tab's list. The progressDialog from
 * BaseActivity is shared by all three requests: each request shows it, and each callback cancels
 * it.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrinor.fbb.R;
import com.galrinor.fbb.adapt.CollectedDocumentAdapter;
import com.galrinor.fbb.adapt.CollectedLawyerAdapter;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.CollectedLawyer;
import com.galrinor.fbb.bean.SpecifyDocumentItem;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.LogUtil;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_return;
	private TextView tv_iv_title_center;
	/**
	 * Only one of these lists is visible at a time; onClick swaps them.
	 */
	private ListView lv_collect, lv_document;
	private TextView tv_CollectLawyer, tv_CollectDoc,tv_register;
	private List<CollectedLawyer> collectedLawyerList;
	private List<SpecifyDocumentItem> documentItemList;
	/**
	 * Empty-state image, shown when a fetched list has no entries and hidden again on every tab
	 * switch.
	 */
	private ImageView iv_em;
	/**
	 * Count strings taken from the counts response; they stay null until that response parses.
	 */
	private String collectionLawyerNO,collectionDocNO;

	/**
	 * The message content is ignored; handleMessage only copies the two count fields into the tab
	 * labels.
	 */
	public Handler showCountsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// getString with a format argument substitutes the count into the string resource, the
			// same as the String.format call on the next line.
			tv_CollectLawyer.setText(getResources().getString(R.string.collection_lawyer, collectionLawyerNO));
			tv_CollectDoc.setText(String.format(getResources().getString(R.string.collection_doc), collectionDocNO));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove actionbar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, or Android rejects it.
		setContentView(R.layout.my_collect_activity);
		ActivityList.activityList.add(this);
		initView();
		initData();
		setData();
	}

	private void setData() {
		tv_iv_title_center.setText("我的收藏");
	}
	/**
	 * Posts the stored userId, which defaults to "" when none is saved, and expects a JSON object
	 * with the fields "fbbFavourite" and "fbbAppWritFavorite".
	 */
	private void getCollectedNO() {
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("userId", SharePreUtil.getStringData(getApplicationContext(), "userId", ""));
		LogUtil.i(TAG, params.getQueryStringParams().toString());
		//显示进度条
		progressDialog.show();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbAppUserGetLawyerAndWriteNum.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.toast("网络异常");
						LogUtil.e(TAG, error.toString());
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// A null body still moves on to the lawyer list. The dialog stays up, and
						// getCollectedLawyer reuses it.
						if (info.result == null) {
							ToastUtils.toast("网络异常");
							getCollectedLawyer();
							return;
						}else{
							LogUtil.i(TAG,info.result);
						}
						// getString throws if either field is missing; the counts then stay unset
						// and the labels are not updated.
						try {
							JSONObject jsonObject = new JSONObject(info.result);
							collectionLawyerNO=jsonObject.getString("fbbFavourite");
							collectionDocNO=jsonObject.getString("fbbAppWritFavorite");
							showCountsHandler.sendEmptyMessage(0);

						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							// The lawyer list loads whether parsing succeeds or fails, but only on
							// this success path; onFailure stops the chain.
							getCollectedLawyer();
						}
					}
				});
	}

	/**
	 * Starts as an empty list; each document fetch replaces it with a new one.
	 */
	private void initData() {
		documentItemList = new ArrayList<SpecifyDocumentItem>();
		getCollectedNO();
	}

	private void initView() {
		tv_CollectLawyer = (TextView) findViewById(R.id.tv_lawyer);
		tv_CollectDoc = (TextView) findViewById(R.id.tv_document);
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		tv_iv_title_center = (TextView) findViewById(R.id.tv_iv_title_center);
		tv_register = (TextView) findViewById(R.id.tv_register);
		lv_collect = (ListView) findViewById(R.id.lv_collect);
		lv_document = (ListView) findViewById(R.id.lv_document);
		iv_em = (ImageView) findViewById(R.id.iv_em);

		// Initial state is the lawyer tab: white text on "#fc8b00" marks the selected tab, and
		// R.color.now on "#b4b4b4" marks the other.
		lv_collect.setVisibility(View.VISIBLE);
		lv_document.setVisibility(View.GONE);
		iv_em.setVisibility(View.GONE);
		tv_register.setVisibility(View.GONE);
		ll_return.setOnClickListener(this);
		tv_CollectLawyer.setTextColor(getResources().getColor(R.color.color_white));
		tv_CollectLawyer.setBackgroundColor(Color.parseColor("#fc8b00"));
		tv_CollectDoc.setTextColor(getResources().getColor(R.color.now));
		tv_CollectDoc.setBackgroundColor(Color.parseColor("#b4b4b4"));
		tv_CollectLawyer.setOnClickListener(this);
		tv_CollectDoc.setOnClickListener(this);
	}

	// 获取收藏律师列表
	private void getCollectedLawyer() {
		// Each endpoint names the user parameter differently: "userId", "bean.userId" and
		// "writFavorite.user.id".
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bean.userId", SharePreUtil
				.getStringData(getApplicationContext(), "userId", ""));
		// Avoids a second show when the dialog is still open from getCollectedNO.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "AppFbbFavouriteQuery.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.toast("网络异常");
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result == null) {
							ToastUtils.toast("网络异常");
							progressDialog.cancel();
						} else {
							System.out.println("responseInfo.result===="
									+ responseInfo.result);
							JSONArray allresult;
							try {
								allresult = new JSONArray(responseInfo.result);
								// A fresh list per response, so re-fetching replaces the entries
								// rather than appending to them.
								collectedLawyerList = new ArrayList<CollectedLawyer>();
								// An empty array shows the empty-state image and hides the list. A
								// non-empty result does not re-show the list here; onClick resets
								// visibility before each fetch.
								if (allresult.length() == 0) {
									iv_em.setVisibility(View.VISIBLE);
									lv_collect.setVisibility(View.GONE);
								}
								for (int i = 0; i < allresult.length(); i++) {
									CollectedLawyer collectedLawyer = new CollectedLawyer();
									// Each getString throws if its key is absent, which aborts the
									// whole loop. For example, with three entries where the second
									// lacks "address", the exception at i = 1 skips setAdapter,
									// and the list keeps its previous adapter.
									JSONObject jsonObject = (JSONObject) allresult
											.opt(i);
									collectedLawyer.setLawyerId(jsonObject
											.getString("id"));
									collectedLawyer.setLawyerName(jsonObject
											.getString("name"));
									collectedLawyer.setPortraitUrl(jsonObject
											.getString("portraitImageUrl"));
									collectedLawyer.setSpeciality(jsonObject
											.getString("lawyerChildrenDomainId"));
									collectedLawyer.setAddress(jsonObject
											.getString("address"));
									collectedLawyer.setServiceCount(jsonObject
											.getString("serviceCount"));
									collectedLawyer.setPhone(jsonObject
											.getString("lawyerPhone"));
									collectedLawyerList.add(collectedLawyer);
								}
								lv_collect.setAdapter(new CollectedLawyerAdapter(MyCollectActivity.this, collectedLawyerList));

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after both a successful parse and a JSONException, so the
							// dialog closes either way.
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
					}
				});
	}

	// 获取收藏文书列表
	private void getCollectedDocument() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("writFavorite.user.id",
				SharePreUtil.getStringData(getApplicationContext(), "userId", ""));
		
		// Creates the dialog with the shared loading layout if none exists yet.
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null,R.layout.activity_loading_common);
		}
		progressDialog.show();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbAppWritFavoriteQuery.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.toast("网络异常");
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						if (responseInfo.result == null) {
							ToastUtils.toast("后台数据为空");
							progressDialog.cancel();
						} else {
							System.out.println("responseInfo.result===="
									+ responseInfo.result);
							JSONArray allresult;
							try {
								// The expected body is a JSON array of document objects.
								allresult = new JSONArray(responseInfo.result);
								documentItemList = new ArrayList<SpecifyDocumentItem>();
								if (allresult.length() == 0) {
									iv_em.setVisibility(View.VISIBLE);
									lv_document.setVisibility(View.GONE);
								}
								for (int i = 0; i < allresult.length(); i++) {
									SpecifyDocumentItem documentItem = new SpecifyDocumentItem();
									JSONObject jsonObject = (JSONObject) allresult
											.opt(i);
									
									documentItem.setImageUrl(jsonObject
											.getString("writId"));
									documentItem.setDownLoadUrl(jsonObject
											.getString("writDownloadUrl"));
									documentItem.setImageUrl(jsonObject
											.getString("portraitImageUrl"));
									documentItem.setName(jsonObject
											.getString("writName"));
									documentItem.setPreviewUrl(jsonObject
											.getString("writPreviewUrl"));
									documentItem.setMoney(jsonObject
											.getString("price"));
									documentItem.setPreviewNumber(jsonObject
											.getString("previewNum"));
									documentItem.setDownNumber(jsonObject
											.getString("downloadNum"));
									documentItem.setPhone(jsonObject
											.getString("lawyerPhone"));
									documentItem.setLawyerId(jsonObject
											.getString("lawyerId"));
									documentItem.setLawyerName(jsonObject
											.getString("lawyerName"));
									documentItem.setDocClass(jsonObject.getString("writTypeName"));
									// The document id comes from "writId".
									documentItem.setDocumentId(jsonObject.getString("writId"));
									documentItem.setCategoryId(jsonObject.getString("docCategoryId"));
									documentItemList.add(documentItem);
								}
								// Only reached when every entry parsed; a JSONException skips it,
								// as in the lawyer list.
								lv_document.setAdapter(new CollectedDocumentAdapter(MyCollectActivity.this, documentItemList));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.tv_document:
			System.out.println("1111111111111");
			// Visibility is reset before fetching so a previous empty-state image does not linger.
			// The fetch is asynchronous, so the tab colours change before the response arrives.
			lv_collect.setVisibility(View.GONE);
			lv_document.setVisibility(View.VISIBLE);
			iv_em.setVisibility(View.GONE);
			getCollectedDocument();
			tv_CollectDoc.setTextColor(getResources().getColor(
					R.color.color_white));
			tv_CollectDoc.setBackgroundColor(Color.parseColor("#fc8b00"));
			tv_CollectLawyer.setTextColor(getResources()
					.getColor(R.color.now));
			tv_CollectLawyer.setBackgroundColor(Color.parseColor("#b4b4b4"));
			
			break;
		// Re-selecting the lawyer tab always re-fetches the list from the server instead of
		// reusing collectedLawyerList.
		case R.id.tv_lawyer:
			lv_collect.setVisibility(View.VISIBLE);
			lv_document.setVisibility(View.GONE);
			iv_em.setVisibility(View.GONE);
			tv_CollectLawyer.setTextColor(getResources().getColor(R.color.color_white));
			tv_CollectLawyer.setBackgroundColor(Color.parseColor("#fc8b00"));
			tv_CollectDoc.setTextColor(getResources().getColor(R.color.now));
			tv_CollectDoc.setBackgroundColor(Color.parseColor("#b4b4b4"));
			getCollectedLawyer();
			
			break;
		default:
			break;
		}
	}
}
