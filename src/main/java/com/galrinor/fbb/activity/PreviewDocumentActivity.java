/*
 * Shows a preview of a legal document. It reads id, type, collect, from and orderId from the
 * launching intent's bundle, builds the views, and then posts docId to FbbAppWritEditQuery.action.
 * The reply supplies the path loaded into the WebView and the download and preview counts. The
 * download button opens download.action in an external app, keyed by docId for free previews and
 * by orderId otherwise. The draft button records LAW_DOCUMENT as the consult type and opens chat,
 * and the store button posts a favourite. Both requests share the progress dialog from
 * BaseActivity.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文书预览页
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PreviewDocumentActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private LinearLayout ll_return;
	private TextView tv_iv_title;
	/**
	 * 收藏按钮
	 */
	private LinearLayout ll_store;
	private TextView tv_store;
	private String id;
	private String type;
	private String collect;
	/**
	 * 下载次数
	 */
	private TextView tv_document_download;
	/**
	 * 预览次数
	 */
	private TextView tv_document_preview;
	private WebView wv_document;
	private String downLoadUrl;
	private Button but_document_download;
	private Button but_document_draft;
	// 根据这个字段判断是下载预览和去支付界面跳转过来的
	private String from;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.preview_document_activity);
		ActivityList.activityList.add(this);
		// 文书id
		id = getIntent().getBundleExtra("bundle").getString("id");
		// 文书类型
		type = getIntent().getBundleExtra("bundle").getString("type");
		// 文书是否被收藏
		collect = getIntent().getBundleExtra("bundle").getString("collect");
		// initView must run before getDocumentMessage, because the response callback writes to
		// wv_document and the count TextViews.
		initView();

		// 获取文书下载和预览量
		getDocumentMessage();

		// 是否是收费预览
		from = getIntent().getBundleExtra("bundle").getString("from");
		// from is read only here and used only when a button is clicked. orderId is set only for
		// "pay"; for "free" or any other value it stays null.
		if ("free".equals(from)) {
		} else if ("pay".equals(from)) { // 如果是付费预览
			orderId = getIntent().getBundleExtra("bundle").getString("orderId");
		}

	}

	/***
	 * 获取文书预览信息
	 */
	private void getDocumentMessage() {
		RequestParams params = new RequestParams();
		// The document id from the intent is the only parameter.
		params.addQueryStringParameter("docId", id);
		HttpUtils http = new HttpUtils();
		System.out.println("params.getQueryStringParams()=="
				+ params.getQueryStringParams());
		if (null == progressDialog) {
			progressDialog = alertProgressDialog(null,
					R.layout.activity_loading_common);
		}
		progressDialog.show();
		http.send(HttpRequest.HttpMethod.POST,
				ConfigUtils.BASE_URL + "FbbAppWritEditQuery.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("error.toString()===" + error.toString());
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
						System.out.println("responseInfo.result=====" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								JSONObject allResult = new JSONObject(
										responseInfo.result);
								StringBuilder sb = new StringBuilder();// 速度快，但不安全
								// The page URL is DOC_BASE_URL followed by the reply's priviewUrl,
								// with that key spelled as it stands; for example, a priviewUrl of
								// "a/b.html" loads DOC_BASE_URL + "a/b.html".
								wv_document.loadUrl(sb.append(ConfigUtils.DOC_BASE_URL)
										.append(allResult
												.getString("priviewUrl"))
										.toString());
								
								// getString throws on the first missing key. Because the page load
								// has already started, the preview can appear while the later
								// fields stay unset.
								tv_document_download.setText(allResult
										.getString("downloadCount"));
								tv_document_preview.setText(allResult
										.getString("previewCount"));
								downLoadUrl = allResult
										.getString("writDownloadUrl");
								System.out.println("downLoadUrl===="+downLoadUrl);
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
		tv_store = (TextView) findViewById(R.id.tv_store);
		// The null check comes first, so a missing collect extra shows tv_store like any value
		// other than "true"; "true" hides it.
		if (collect != null && collect.equals("true")) {
			tv_store.setVisibility(View.INVISIBLE);
		} else {
			tv_store.setVisibility(View.VISIBLE);
		}
		ll_store = (LinearLayout) findViewById(R.id.ll_store);
		ll_store.setOnClickListener(this);

		tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
		// The title shows the document type passed in the intent.
		tv_iv_title.setText(type);

		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		ll_return.setOnClickListener(this);

		tv_document_download = (TextView) findViewById(R.id.tv_document_upload);
		tv_document_preview = (TextView) findViewById(R.id.tv_document_preview);
		wv_document = (WebView) findViewById(R.id.wv_document);
		WebSettings settings = wv_document.getSettings();
		// Zoom and built-in zoom controls are turned on together so the preview can be
		// pinch-zoomed.
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		// This download button uses the view id but_document_delete, and onClick matches on that
		// same id.
		but_document_download = (Button) findViewById(R.id.but_document_delete);
		but_document_download.setOnClickListener(this);
		but_document_draft = (Button) findViewById(R.id.but_document_update);
		// The label wraps the stored amount: "50" gives "付费起草50元", and an unset amount gives
		// "付费起草元".
		but_document_draft.setText("付费起草"
				+ SharePreUtil.getStringData(getApplicationContext(), "amount",
						"") + "元");
		but_document_draft.setOnClickListener(this);
	}

	/***
	 * 收藏文书
	 */
	private void collectDocument() {
		 if (null == progressDialog) {
			progressDialog = alertProgressDialog(null,
					R.layout.activity_loading_common);
		}
		progressDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The favourite links the stored userId with this document's id.
		params.addQueryStringParameter("writFavorite.user.id",
				SharePreUtil.getStringData(getApplicationContext(), "userId",
						""));
		params.addQueryStringParameter("writFavorite.writ.id", id);
		System.out.println("params.getQueryStringParams()====="
				+ params.getQueryStringParams());
		http.send(HttpRequest.HttpMethod.POST,
				ConfigUtils.BASE_URL + "FbbAppWritFavoriteAdd.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.toast("网络异常");
						System.out.println("msg.toString()====" + msg.toString());
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						System.out.println("responseInfo.result====" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								JSONObject allResult = new JSONObject(responseInfo.result);
								// 如果收藏成功，Status 为 Success
								String status = allResult.getString("Status");
								// Only Status "Success" shows a toast. Any other status does
								// nothing, and a missing Status key is caught below.
								if ("Success".equals(status)) {
									ToastUtils.toast("收藏文书成功");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtils.toast("网络异常");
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
		case R.id.but_document_delete:
			ToastUtils.toast("下载");
			// 跳转到系统自带浏览器打开
			 String downLoadPath;
			 
			 // With from "free" and id "12", the path is BASE_URL + "download.action?docId=12".
			 // Every other value of from, "pay" included, uses orderId instead.
			 if ("free".equals(from)) {
				downLoadPath =  String.format(ConfigUtils.BASE_URL + "download.action?docId=%s",id);
			} else {
				downLoadPath =  String.format(ConfigUtils.BASE_URL + "download.action?orderId=%s",orderId);
			}
			Uri uri = Uri.parse(downLoadPath);
			// ACTION_VIEW on this URI hands the download to whichever app opens it, usually the
			// browser.
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it); 

			break;
		case R.id.but_document_update:
			ToastUtils.toast("付费起草");
			// consult_type is saved before ChatActivity starts, and the stored phoneNumber is
			// passed as the userId extra.
			SharePreUtil.saveStringData(context, "consult_type",
					"LAW_DOCUMENT");
			Intent intent = new Intent();
			intent.setClass(PreviewDocumentActivity.this, ChatActivity.class);
			startActivity(intent.putExtra("userId", SharePreUtil.getStringData(
					getApplicationContext(), "phoneNumber", "")));
			break;
		case R.id.ll_store:
			collectDocument();
			break;
		default:
			break;
		}
	}
}
