/*
 * Shows a paged feed of lawyer update posts fetched from one server endpoint, under a header row
 * showing a stored lawyer name and avatar, with pull-to-refresh and pull-up load-more. onCreate
 * reads the launching bundle, wires the refresh listener, builds the header and then calls
 * getLawyerDynamic, which loads page 1 and attaches the list adapter. All three request paths
 * parse the same JSON array of post objects into LawyerDynamicItem instances held in the shared
 * lawyerDynamicItems list, which the row adapter reads by position. currentPage records the last
 * page loaded, and each post's images are shown in a grid whose taps open a full-screen browser.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.LawyerDynamicItem;
import com.galrinor.fbb.imagelib.entity.ImageBean;
import com.galrinor.fbb.imagelib.widget.ImageBrowserActivity;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the feed screen; it is its own click listener so the return bar can close it.
 */
public class PersonalLawyerDynamicShowActivity extends BaseActivity implements  View.OnClickListener {
	private TextView tv_LawyerName;
	private ImageView iv_LawyerAvatar;
	/**
	 * Read from the bundle; only the value "person" makes every request add the lawyerId filter,
	 * otherwise the query is sent without it.
	 */
	private String from;
	private ImageView iv_em;
	private ImageView iv_empty;
	private LinearLayout ll_return;
    private LawyerDynamicAdapter lawyerDynamicAdapter;
	private DisplayMetrics dm;
	private PullableListView listView;
	private boolean isFirstIn = true;
	/**
	 * Backing list shared by all three request callbacks and LawyerDynamicAdapter: refresh clears
	 * and refills it, while the initial load and load-more append to it, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<LawyerDynamicItem> lawyerDynamicItems;
	private PullToRefreshLayout ptrl;
	private String signal;
	/**
	 * Number of the last page loaded. onLoadMore increments it before sending and decrements it on
	 * failure or an empty page, so the next pull retries the same number. For example, after page
	 * 2 the request sends pageNo=3, and an empty reply sets it back to 2.
	 */
	private int currentPage;
	/**
	 * Any message posted here re-lays out the list and tells the adapter its data changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			listView.requestLayout();
			lawyerDynamicAdapter.notifyDataSetChanged();
		}
	};
	private String lawyerId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_lawyer_dynamic_show_activity);
		

		// Requires the launching intent to carry a Bundle extra named "bundle"; unlike the
		// lawyerId read below, this call is not wrapped in a try.
		from = getIntent().getBundleExtra("bundle").getString("from");
		lawyerDynamicAdapter = new LawyerDynamicAdapter();
		
		// Registers this activity in the static list kept by ActivityList.
		ActivityList.activityList.add(this);
		
		// Starts at 1 to match the page requested by getLawyerDynamic.
		currentPage=1;
		try {
			lawyerId = getIntent().getBundleExtra("bundle").getString("lawyerId");
		} catch (Exception e) {
		}
		// Created before the listener and the initial request because their callbacks, and the
		// adapter's getCount, all read this list.
		lawyerDynamicItems = new ArrayList<LawyerDynamicItem>();
		
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			// Fetches the next page and appends it. Every callback path calls loadmoreFinish so
			// the layout leaves its loading state.
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				currentPage++;

				RequestParams params = new RequestParams();
				if ("person".equals(from)) {
					params.addQueryStringParameter("lawyerId", lawyerId);
				}

				params.addQueryStringParameter("pageNo", currentPage + "");

				// Page size is 4 in all three requests; it must stay equal across them or pageNo
				// would skip or repeat posts.
				params.addQueryStringParameter("pageSize", "4");

				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "AppFbbLawyerDynamicsQuery.action",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								ToastUtils.toast("网络异常");
								// Undo the increment so the failed page number is requested again
								// on the next pull.
								currentPage--;
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println("responseInfo.result===="
										+ responseInfo.result);
								if (responseInfo.result == null) {
									ToastUtils.toast("网络异常");
									currentPage--;
									pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
								} else {
									try {
										JSONArray allresult;
										if (responseInfo.result != null) {
											allresult = new JSONArray(
													responseInfo.result);
											// An empty page means the end of the feed. The
											// increment is undone, the loop below runs zero times,
											// and the layout is still finished further down.
											if (allresult.length()==0) {
												ToastUtils.toast("没有更多数据了");
												currentPage--;
											}
											for (int i = 0; i < allresult.length(); i++) {
												LawyerDynamicItem lawyerDynamicItem = new LawyerDynamicItem();
												// Each element must be a JSON object with all six
												// string keys. A missing key makes getString throw
												// JSONException, which ends the loop in the outer
												// catch. Posts already appended from this page stay
												// in the list; for example, if the third object
												// lacks "updateText", the first two remain.
												JSONObject jsonObject = (JSONObject) allresult
														.opt(i);
												lawyerDynamicItem
														.setPhoneNumber(jsonObject
																.getString("lawyerPhone"));
												lawyerDynamicItem
														.setLawyerId(jsonObject
																.getString("lawyerId"));
												lawyerDynamicItem.setName(jsonObject
														.getString("lawyerName"));
												lawyerDynamicItem
														.setImageUrl(jsonObject
																.getString("portraitImageUrl"));
												lawyerDynamicItem
														.setMessage(jsonObject
																.getString("updateText"));
												lawyerDynamicItem
														.setTime(jsonObject
																.getString("updateTime"));
												// Image names are parsed in their own try, so a bad
												// or missing imageNameList still keeps the post. In
												// that case urlList is not assigned here, and
												// MyGridAdapter treats a null list as zero images.
												try {
													JSONArray jsonArray = new JSONArray(
															jsonObject
																	.getString("imageNameList"));
													lawyerDynamicItem.urlList = new ArrayList<String>();
													for (int j = 0; j < jsonArray
															.length(); j++) {
														lawyerDynamicItem.urlList
																.add(jsonArray.get(j)
																		.toString());
														System.out.println("jsonArray.get(j).toString()=="+jsonArray.get(j).toString());
													}
												} catch (Exception e) {
													System.out.println("e.toString()===="+e.toString());
												}
												lawyerDynamicItems
														.add(lawyerDynamicItem);
											}
										}
										System.out.println("11111111111111");
										listView.requestLayout();
										lawyerDynamicAdapter.notifyDataSetChanged();
										pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

									} catch (JSONException e) {
										e.printStackTrace();
										lawyerDynamicAdapter.notifyDataSetChanged();
										pullToRefreshLayout.loadmoreFinish(1);
									}
								}

							}
						});
			}

			// Reloads from page 1 and replaces the whole list with the reply.
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				currentPage = 1;

				RequestParams params = new RequestParams();
				if ("person".equals(from)) {
					params.addQueryStringParameter("lawyerId", lawyerId);
				}

				params.addQueryStringParameter("pageNo", currentPage + "");

				params.addQueryStringParameter("pageSize", "4");

				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "AppFbbLawyerDynamicsQuery.action",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								ToastUtils.toast("网络异常");
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println("responseInfo.result===="
										+ responseInfo.result);
								if (responseInfo.result == null) {
									ToastUtils.toast("网络异常");
								} else {
									try {
										JSONArray allresult;
										if (responseInfo.result != null) {
											allresult = new JSONArray(
													responseInfo.result);
											// Cleared only after the reply has parsed as a JSON
											// array, so a malformed body throws before this line
											// and the old posts stay visible.
											lawyerDynamicItems.clear();
											for (int i = 0; i < allresult.length(); i++) {
												LawyerDynamicItem lawyerDynamicItem = new LawyerDynamicItem();
												JSONObject jsonObject = (JSONObject) allresult
														.opt(i);
												lawyerDynamicItem
														.setPhoneNumber(jsonObject
																.getString("lawyerPhone"));
												lawyerDynamicItem
														.setLawyerId(jsonObject
																.getString("lawyerId"));
												lawyerDynamicItem.setName(jsonObject
														.getString("lawyerName"));
												lawyerDynamicItem
														.setImageUrl(jsonObject
																.getString("portraitImageUrl"));
												lawyerDynamicItem
														.setMessage(jsonObject
																.getString("updateText"));
												lawyerDynamicItem
														.setTime(jsonObject
																.getString("updateTime"));
												try {
													JSONArray jsonArray = new JSONArray(
															jsonObject
																	.getString("imageNameList"));
													lawyerDynamicItem.urlList = new ArrayList<String>();
													for (int j = 0; j < jsonArray
															.length(); j++) {
														lawyerDynamicItem.urlList
																.add(jsonArray.get(j)
																		.toString());
														System.out.println("jsonArray.get(j).toString()=="+jsonArray.get(j).toString());
													}
												} catch (Exception e) {
													System.out.println("e.toString()===="+e.toString());
												}
												lawyerDynamicItems
														.add(lawyerDynamicItem);
											}
										}
										System.out.println("11111111111111");
										listView.requestLayout();
										lawyerDynamicAdapter.notifyDataSetChanged();
										// getCount counts posts only, not the header, so the empty
										// image appears when the reply holds no posts.
										if (lawyerDynamicAdapter.getCount()==0) {
											iv_empty.setVisibility(View.VISIBLE);
										} else{
											iv_empty.setVisibility(View.GONE);
										}
										pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

									} catch (JSONException e) {
										e.printStackTrace();
										lawyerDynamicAdapter.notifyDataSetChanged();
										pullToRefreshLayout.refreshFinish(1);
									}
								}

							}
						});
			}
		});
		
		listView = (PullableListView) findViewById(R.id.content_view);
		iv_empty = (ImageView) findViewById(R.id.iv_empty);
		// The header's name and avatar come from values saved under "lawyerName" and
		// "lawyerImageUrl", not from the feed response or lawyerId.
		View headView = View.inflate(context, R.layout.lawyer_dynamic_first_item, null);
		tv_LawyerName = (TextView) headView.findViewById(R.id.tv_lawyer_name);
		iv_LawyerAvatar = (ImageView) headView.findViewById(R.id.riv_lawyer_avatar);
		tv_LawyerName.setText(SharePreUtil.getStringData(context, "lawyerName"	, ""));
		ImageLoaderUtils.setAsynImg(context, SharePreUtil.getStringData(context, "lawyerImageUrl", ""),
				iv_LawyerAvatar, R.drawable.default_avatar,
				R.drawable.default_avatar, R.drawable.default_avatar);
		// The header is added before getLawyerDynamic attaches the adapter. Older Android versions
		// require ListView headers to be added before setAdapter.
		listView.addHeaderView(headView);
		initView();
		// Filled here, so dipToPx must not be called before onCreate reaches this point.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Called last because its callback uses listView, iv_empty and the adapter, which are all
		// set up above.
		getLawyerDynamic();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirstIn) {
			// 可以在这里获取到iv_em的宽度
			isFirstIn = false;
		}
	}

	private void initView() {
		iv_em = (ImageView) findViewById(R.id.iv_em);
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		ll_return.setOnClickListener(this);
	
	}



	/**
	 * Converts dip to pixels by rounding half up: with density 1.5, dip 5 gives 7.5 + 0.5 = 8.0,
	 * which becomes 8.
	 */
	public int dipToPx(int dip) {
		return (int) (dip * dm.density + 0.5f);
	}

	/**
	 * Initial load of page 1 behind a progress dialog. Parsed posts are appended without clearing
	 * the list, and the adapter is attached to the ListView only after a successful parse.
	 */
	private void getLawyerDynamic() {
		RequestParams params = new RequestParams();
		if ("person".equals(from)) {
			params.addQueryStringParameter("lawyerId", lawyerId);
		}

		params.addQueryStringParameter("pageNo", 1 + "");

		params.addQueryStringParameter("pageSize", "4");

		HttpUtils http = new HttpUtils();
		// The dialog is created once and reused on later calls.
		if (progressDialog == null) {
			progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
		}
		progressDialog.show();
		http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "AppFbbLawyerDynamicsQuery.action",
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
						// Closed before parsing so that a parse failure does not leave the dialog
						// on screen.
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						System.out.println("responseInfo.result===="
								+ responseInfo.result);
						if (responseInfo.result == null) {
							ToastUtils.toast("网络异常");
						} else {
							try {
								JSONArray allresult;
								if (responseInfo.result != null) {
									allresult = new JSONArray(
											responseInfo.result);
									for (int i = 0; i < allresult.length(); i++) {
										LawyerDynamicItem lawyerDynamicItem = new LawyerDynamicItem();
										JSONObject jsonObject = (JSONObject) allresult
												.opt(i);
										lawyerDynamicItem
												.setPhoneNumber(jsonObject
														.getString("lawyerPhone"));
										lawyerDynamicItem
												.setLawyerId(jsonObject
														.getString("lawyerId"));
										lawyerDynamicItem.setName(jsonObject
												.getString("lawyerName"));
										lawyerDynamicItem
												.setImageUrl(jsonObject
														.getString("portraitImageUrl"));
										lawyerDynamicItem
												.setMessage(jsonObject
														.getString("updateText"));
										lawyerDynamicItem
												.setTime(jsonObject
														.getString("updateTime"));
										try {
											JSONArray jsonArray = new JSONArray(
													jsonObject
															.getString("imageNameList"));
											lawyerDynamicItem.urlList = new ArrayList<String>();
											for (int j = 0; j < jsonArray
													.length(); j++) {
												lawyerDynamicItem.urlList
														.add(jsonArray.get(j)
																.toString());
											}
										} catch (Exception e) {
											System.out.println("e.toString()===="+e.toString());
										}
										lawyerDynamicItems
												.add(lawyerDynamicItem);
									}
								}
								signal = "true";
								// The adapter is attached only here, when the first load succeeds;
								// the refresh and load-more paths only notify it.
								listView.setAdapter(lawyerDynamicAdapter);
								if (lawyerDynamicAdapter.getCount()==0) {
									iv_empty.setVisibility(View.VISIBLE);
								} else{
									iv_empty.setVisibility(View.GONE);
								}

							} catch (JSONException e) {
								e.printStackTrace();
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

		default:
			break;
		}
	}

	 /**
	  * Row adapter that reads lawyerDynamicItems directly, so its count always follows that list.
	  */
	 class LawyerDynamicAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return lawyerDynamicItems.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns null; rows and click handlers look up lawyerDynamicItems by position
				// instead.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolderDynamic holder ;
				// A recycled row reuses the holder stored in its tag and skips the findViewById
				// calls.
				if(convertView == null){
					holder = new ViewHolderDynamic();
					convertView = View.inflate(PersonalLawyerDynamicShowActivity.this.getApplicationContext(), R.layout.lawyer_dynamic_item, null);
					holder.tv_name  = (TextView) convertView.findViewById(R.id.tv_name);
					holder.riv_avatar = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
					holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
					holder.image_selector = (GridView) convertView.findViewById(R.id.image_selector);
					holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolderDynamic) convertView.getTag();
				}
				holder.tv_name.setText(lawyerDynamicItems.get(position).getName());
				ImageLoaderUtils.setAsynImg(context, lawyerDynamicItems.get(position).getImageUrl(), holder.riv_avatar,
						R.drawable.fbb_logo,
						R.drawable.aver_da, R.drawable.aver_da);
				holder.tv_message.setText(lawyerDynamicItems.get(position).getMessage());
				// A new grid adapter is set on every bind because a recycled row may still show
				// another post's images.
				holder.image_selector.setAdapter(new MyGridAdapter(lawyerDynamicItems.get(position).getUrlList(),context));

				// The listener is replaced on every bind and captures this row's position, so a
				// tap on a cell browses this post's images.
				holder.image_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						Intent intent = new Intent(PersonalLawyerDynamicShowActivity.this, ImageBrowserActivity.class);
						List<ImageBean> imagesList = new ArrayList<ImageBean>();
						for (int i = 0; i < lawyerDynamicItems.get(position).getUrlList()
								.size(); i++) {
							// Image entries are relative names, prefixed with BASE_URL the same
							// way the grid cells load them. pos is sent as the index the browser
							// starts from.
							imagesList.add(new ImageBean(ConfigUtils.BASE_URL+lawyerDynamicItems.get(position).getUrlList()
									.get(i)));
						}
						intent.putExtra("images", (Serializable) imagesList);
						intent.putExtra("position", pos);
						intent.putExtra("isdel", true);
						startActivityForResult(intent, 1110);
					}
				});

				holder.tv_time.setText(lawyerDynamicItems.get(position).getTime());
				return convertView;
			}
		}
	
	/**
	 * Grid adapter for one post's image names; a null list is shown as an empty grid.
	 */
	public class MyGridAdapter extends BaseAdapter {

		private ArrayList<String> urlList;

		public MyGridAdapter(ArrayList<String> urlList, Context context) {
			this.urlList = urlList;
			mLayoutInflater = LayoutInflater.from(context);
		}

		private LayoutInflater mLayoutInflater;

		@Override
		public int getCount() {
			System.out.println("urlList.size()===="+(urlList ==null?0:urlList.size()));
			// Returning 0 for a null list means the grid never calls getItem or getView, so
			// urlList.get is never reached on null.
			return urlList ==null?0:urlList.size();
		}

		@Override
		public String getItem(int position) {
			return urlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MyGridViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new MyGridViewHolder();
				// Inflated with the parent for layout params but not attached, because the
				// GridView adds the returned view itself.
				convertView = mLayoutInflater.inflate(R.layout.gridview_item,
						parent, false);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.album_image);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MyGridViewHolder) convertView.getTag();
			}
			String url = getItem(position);
			// The cell loads BASE_URL plus the relative name, which is the same address the image
			// browser receives.
			ImageLoaderUtils.setAsynImg(context,ConfigUtils.BASE_URL+url, viewHolder.imageView, R.drawable.fbb_logo,
					R.drawable.ic_error, R.drawable.ic_empty);
			System.out.println("ConfigUtils.BASE_URL+url=="+ConfigUtils.BASE_URL+url);
			return convertView;
		}

		private class MyGridViewHolder {
			ImageView imageView;
		}


	}
	/**
	 * Caches one feed row's views and is stored as the row's tag, so recycled rows skip the
	 * lookups.
	 */
	class ViewHolderDynamic {
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_message;
		private RoundImageView riv_avatar;
		private GridView image_selector;
	}


}
