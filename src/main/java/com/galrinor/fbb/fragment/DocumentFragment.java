/*
 * Shows document categories in two tabs, personal and public, loaded from the server, and opens a
 * document list when a category is tapped. onCreateView creates the shared category list, initView
 * wires the tabs and list, and setView highlights the personal tab and loads type "1". Each tab
 * tap requests its own type and restyles both tabs; getDocumentCategories remembers the latest
 * type and, on a matching reply, refills the list and sets a new adapter. Rows and item clicks
 * both index professionDirectionsList by position.
 */
package com.galrinor.fbb.fragment;

import com.galrinor.fbb.utils.ConfigUtils;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.galrinor.fbb.activity.DocumentListActivity;
import com.galrinor.fbb.base.BaseFragment;
import com.galrinor.fbb.bean.ProfessionDirection;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 文书
 * 
 */
public class DocumentFragment extends BaseFragment {

	private TextView tv_store;
	private TextView personal;
	private TextView publi;
	private LinearLayout ll_return;
	private TextView tv_iv_title;
	private ListView ll_listview;
	/**
	 * Scratch row reference shared by every getView call; it holds the row the adapter returned
	 * last.
	 */
	private View view;

	List<ProfessionDirection> professionDirectionsListpub;
	// 专业方向
	List<ProfessionDirection> professionDirectionsList;
	// 最后请求的目录类型, 其他类型的回复不再显示
	private String requestedType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		thisView = inflater.inflate(R.layout.fragment_document, null);
		context = getActivity();
		// Created before setView starts the first request, whose reply clears and fills it.
		professionDirectionsList = new ArrayList<ProfessionDirection>();
		initView();
		setView();
		return thisView;
	}

	private void initView() {
		personal = (TextView) thisView.findViewById(R.id.personal);
		publi = (TextView) thisView.findViewById(R.id.publi);
		tv_store = (TextView) thisView.findViewById(R.id.tv_store);
		tv_store.setVisibility(View.INVISIBLE);
		personal.setOnClickListener(new View.OnClickListener() {
			// 获取个人数据
			@Override
			public void onClick(View v) {
				// Asks for personal categories with type "1", then paints this tab white on orange
				// and the other grey, matching setView's starting look.
				getDocumentCategories("1");
				personal.setTextColor(getResources().getColor(
						R.color.color_white));
				personal.setBackgroundColor(Color.parseColor("#fc8b00"));
				publi.setTextColor(getResources().getColor(R.color.now));
				publi.setBackgroundColor(Color.parseColor("#e5e5e5"));
			}
		});
		publi.setOnClickListener(new View.OnClickListener() {
			// 获取公共数据
			@Override
			public void onClick(View v) {
				getDocumentCategories("2");
				publi.setTextColor(getResources().getColor(R.color.color_white));
				publi.setBackgroundColor(Color.parseColor("#fc8b00"));
				personal.setTextColor(getResources().getColor(R.color.now));
				personal.setBackgroundColor(Color.parseColor("#e5e5e5"));
			}
		});
		ll_return = (LinearLayout) thisView.findViewById(R.id.ll_return);
		ll_return.setVisibility(View.INVISIBLE);
		tv_iv_title = (TextView) thisView.findViewById(R.id.tv_iv_title);
		tv_iv_title.setText("文书");
		ll_listview = (ListView) thisView.findViewById(R.id.ll_listview);
		// 点击列表
		ll_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// item点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("position====" + position);
				System.out
						.println("professionDirectionsList.get(position).name===="
								+ professionDirectionsList.get(position).name);

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Position maps straight into professionDirectionsList, since the adapter draws
				// row n from element n.
				bundle.putString("id", professionDirectionsList.get(position).id);
				bundle.putString("name",
						professionDirectionsList.get(position).name);
				// Id and name ride in a nested bundle under "bundle", so DocumentListActivity has
				// to read that extra first.
				intent.putExtra("bundle", bundle);
				intent.setClass(context, DocumentListActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setView() {
		personal.setTextColor(getResources().getColor(R.color.color_white));
		personal.setBackgroundColor(Color.parseColor("#fc8b00"));
		publi.setTextColor(getResources().getColor(R.color.now));
		publi.setBackgroundColor(Color.parseColor("#e5e5e5"));
		getDocumentCategories("1");
	}

	/*
	 * 获取文书目录
	 */
	private void getDocumentCategories(final String type) {
		// Recorded before sending so the reply handler can drop stale results: tapping personal
		// then public leaves it at "2", and a late "1" reply is ignored.
		requestedType = type;
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("type", type);
		HttpUtils http = new HttpUtils();

		// The dialog is built once on first use and shown again for every later request.
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null,
					R.layout.activity_loading_common);
		}
		progressDialog.show();

		// The type travels as a query parameter on a POST, and a successful body is parsed as a
		// JSON array of category objects.
		http.send(HttpRequest.HttpMethod.POST,
				ConfigUtils.BASE_URL + "FbbAppWritIntroduceQuery.action", param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Checks isShowing first because an earlier reply may already have closed
						// the shared dialog.
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						ToastUtils.toast("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						if (!type.equals(requestedType)) {
							return;
						}
						if (responseInfo.result != null) {
							// Cleared only for a non-null reply of the current type, so a failed
							// or stale request keeps the previous categories on screen.
							professionDirectionsList.clear();
							try {
								JSONArray allresult = new JSONArray(
										responseInfo.result);
								for (int i = 0; i < allresult.length(); i++) {
									ProfessionDirection professionDirection = new ProfessionDirection();
									JSONObject jsonObject = (JSONObject) allresult
											.opt(i);
									// getString throws JSONException if categoryId or categoryName
									// is missing; the catch below then leaves the list partly
									// filled and the adapter unchanged.
									professionDirection.setId(jsonObject
											.getString("categoryId"));
									professionDirection.setName(jsonObject
											.getString("categoryName"));
									professionDirectionsList
											.add(professionDirection);

								}
								// A fresh adapter is set on each success rather than notifying the
								// old one.
								LawProfessionAdapter lawProfessionAdapter = new LawProfessionAdapter();
								ll_listview.setAdapter(lawProfessionAdapter);
								// An empty result hides the list; a later non-empty result makes
								// it visible again below.
								if (lawProfessionAdapter.getCount() == 0) {
									ll_listview.setVisibility(View.GONE);
									return;
								}
								ll_listview.setVisibility(View.VISIBLE);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// A null body gets the same network-error toast as onFailure.
							ToastUtils.toast("网络异常");
						}

					}
				});

	}

	/**
	 * Reads professionDirectionsList live, so its count and rows follow whatever the list holds
	 * when the ListView asks.
	 */
	class LawProfessionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return professionDirectionsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a fresh row inflates its layout and tags a holder; a recycled convertView
			// reuses the tagged holder, so findViewById runs once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				// 新的item布局
				view = View.inflate(context,
						R.layout.new_one_level_major_item, null);
				holder.tv_civil = (TextView) view.findViewById(R.id.tv_civil);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_civil.setText(professionDirectionsList.get(position).getName());
			return view;
		}

	}

	class ViewHolder {
		private TextView tv_civil;
	}

	@Override
	protected boolean onBackPressed() {
		return false;
	}

}
