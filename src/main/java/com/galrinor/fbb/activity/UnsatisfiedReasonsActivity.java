/*
 * Lets the user give dissatisfaction reasons. On create it POSTs to
 * FbbAppSurveyQuestionQuery.action, parses the reply as a JSON array of id/name objects into
 * reasons and binds them through UnsatisfiedReasonsAdapter. OK reads the selected positions and
 * comment text back from that adapter and joins the chosen ids. It POSTs them with the lawyerId
 * and userId from preferences to FbbAppSatisfactionSurveyAdd.action. The screen closes only when
 * the reply's Status is Success. Both requests share one lazily created progress dialog that their
 * callbacks cancel.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.galrinor.fbb.adapt.UnsatisfiedReasonsAdapter;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.UnSatisfiedReasonsItem;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnsatisfiedReasonsActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_iv_title;
	private LinearLayout ll_return;
	private Button bt_ok;

	private List<UnSatisfiedReasonsItem> reasons;
	/**
	 * Position-to-selected map taken from the adapter on submit; uploadReasons looks up every
	 * index of reasons in it.
	 */
	public HashMap<Integer, Boolean> isSelected;
	private ListView ll_listview;
	private UnsatisfiedReasonsAdapter reasonsAdapter;
	
	/**
	 * Free-text comment taken from the adapter on submit and sent as satisfactionSurvey.content.
	 */
	public String comment;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.unsatisfied_reasons_activity);
        ActivityList.activityList.add(this);

        // initView must run first because setData writes the title and the load callback binds the
        // ListView. initData must precede setData so that reasons exists before any reply is
        // parsed.
        initView();
        initData();
        setData();
    
    }
	
	private void initData() {
		reasons = new ArrayList<UnSatisfiedReasonsItem>();
	}

	private void setData() {
		tv_iv_title.setText("不满意");
		getUnsatisfiedReasons();
	}
	
	/**获得不满意原因列表
	 */
	private void getUnsatisfiedReasons() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// The dialog is built once and reused by both requests.
		if(progressDialog == null){
			progressDialog = alertProgressDialog(null,R.layout.activity_loading_common);
		}
		progressDialog.show();
		// The query sends no parameters.
		http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbAppSurveyQuestionQuery.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.toast("网络异常");
				System.out.println("error.toString()===="+error.toString());
				if(progressDialog.isShowing()){
					progressDialog.cancel();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(progressDialog.isShowing()){
					progressDialog.cancel();
				}
				System.out.println("responseInfo.result===="+responseInfo.result);
				if(responseInfo.result!=null){
					try {
						// A reply that is not a JSON array, or an item lacking id or name, throws
						// JSONException. The adapter is then never built, so OK later shows the
						// network error instead of submitting.
						JSONArray allresult = new JSONArray(responseInfo.result);
						for (int i = 0; i < allresult.length(); i++) {
							UnSatisfiedReasonsItem reason = new UnSatisfiedReasonsItem();
							// The element from opt is cast to JSONObject, so each array element is
							// expected to be an object.
							JSONObject jsonObject = (JSONObject) allresult.opt(i);
							reason.setId(jsonObject.getString("id"));
							reason.setName(jsonObject.getString("name"));
							reasons.add(reason);
						}

						reasonsAdapter = new UnsatisfiedReasonsAdapter(UnsatisfiedReasonsActivity.this.context, reasons);
						ll_listview.setAdapter(reasonsAdapter);

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.toast("网络异常");
					} 
				}else{
					ToastUtils.toast("网络异常");
				}
		}});
	}

	private void initView(){
		
		bt_ok = (Button) this.findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		ll_return = (LinearLayout) this.findViewById(R.id.ll_return);
		ll_return.setOnClickListener(this);
		tv_iv_title = (TextView) this.findViewById(R.id.tv_iv_title);
		ll_listview = (ListView) findViewById(R.id.ll_listview);
	}
	
	
	
	/**提交不满意信息
	 * 
	 */
	private void uploadReasons() {
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null,
					R.layout.activity_loading_common);
		}
		// Depends on the adapter built by a successful load; until then there is nothing to submit.
		if (reasonsAdapter == null) {
			ToastUtils.toast("网络异常");
			return;
		}
		// The map and comment are read at submit time, so they reflect what the user chose in the
		// list.
		isSelected = reasonsAdapter.getSelectedPositions();
		comment = reasonsAdapter.getComment();
		progressDialog.show();
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		String ids = "";
		// Example: reasons with ids 3, 7 and 9, with positions 0 and 2 selected, give ids "3,9".
		// With nothing selected, ids stays the empty string.
		for (int i = 0; i < reasons.size(); i++) {
			if (isSelected.get(i)) {
				if ("".equals(ids)) {
					ids = reasons.get(i).getId();
				} else {
					ids += "," + reasons.get(i).getId();
				}
			}
		}
		
		// Both ids fall back to empty strings when absent from preferences.
		params.addQueryStringParameter("satisfactionSurvey.lawyerId", SharePreUtil.getStringData(getApplicationContext(), "lawyerId", ""));
		params.addQueryStringParameter("satisfactionSurvey.userId", SharePreUtil.getStringData(getApplicationContext(), "userId", ""));
		params.addQueryStringParameter("satisfactionSurvey.surveyQuestionIds", ids);
		params.addQueryStringParameter("satisfactionSurvey.content", comment);

		System.out.println("params.getQueryStringParams()==="
				+ params.getQueryStringParams());

		http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbAppSatisfactionSurveyAdd.action", params, new RequestCallBack<String>() {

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
						JSONObject job = new JSONObject(responseInfo.result);
						// Only "Success" closes the screen; any other reply keeps it open.
						if ("Success".equals(job.getString("Status"))) {
							ToastUtils.toast("意见提交成功");
							finish();
						} else {
							ToastUtils.toast("意见提交失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.toast("意见提交失败");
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
          // OK submits; the screen closes only after a Success reply.
          case R.id.bt_ok:
        	  uploadReasons();
              break;
          case R.id.ll_return:
             finish();
             break;
          default:
             break;
         }
	}
}
