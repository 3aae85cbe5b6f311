/*
 * Shows the documents of one category and pages through them from the server, six at a time. The
 * category's id and name arrive in the "bundle" extra. getDocumentList takes a mode string and a
 * page number: "first" on open, "refresh" after a pull-down, "loadmore" after a pull-up. A refresh
 * resets currentPage to 1 and empties the adapter before requesting. A load-more advances
 * currentPage and rolls it back if the request fails. Each successful reply is parsed into
 * documentItems and appended to the adapter, so pages build up until the next refresh.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.galrinor.fbb.adapt.DocumentListAdapter;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.SpecifyDocumentItem;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds every page loaded since the last refresh; it is emptied only in onRefresh.
     */
    private DocumentListAdapter documentListAdapter;
    private PullableListView listView;
    private PullToRefreshLayout ptrl;
    private boolean isFirstIn = true;
    private LinearLayout ll_return;
    private TextView tv_iv_title;
    private TextView tv_store;
    /**
     * The last page requested, starting at 1. onRefresh resets it, onLoadMore increments it, and a
     * failed load-more decrements it.
     */
    private int currentPage;
    private String categoryId;
    private String categoryName;
    /**
     * Scratch list reused for each reply: it is cleared before parsing and then passed to the
     * adapter's addAll.
     */
    List<SpecifyDocumentItem> documentItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be added after content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.one_level_major_activity);
        ActivityList.activityList.add(this);
        // initView finds listView and initData builds the adapter; both must happen before setData
        // attaches the adapter and sends the first request.
        initView();
        initData();
        setData();
    }

    private void setData() {
        // The adapter is attached before the first request, so replies are appended into a list
        // that is already on screen.
        listView.setAdapter(documentListAdapter);
        getDocumentList("first", currentPage);
        tv_iv_title.setText(categoryName + "文书列表");
    }

    private void initData() {
        // Requires the "bundle" extra with "id" and "name", as DocumentClassActivity supplies
        // them. getBundleExtra returns null when the extra is absent, and this line would then
        // throw.
        categoryId = getIntent().getBundleExtra("bundle").getString("id");
        categoryName = getIntent().getBundleExtra("bundle").getString("name");
        documentItems = new ArrayList<SpecifyDocumentItem>();
        documentListAdapter = new DocumentListAdapter(this, categoryId);
        // Pages start at 1; setData requests page 1 first.
        currentPage = 1;
        // Stores the category name in shared preferences under "childrenDomainName".
        SharePreUtil.saveStringData(getApplicationContext(), "childrenDomainName", categoryName);

    }

    private void initView() {
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_store.setVisibility(View.INVISIBLE);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(this);
        tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
        // 下拉刷新与上拉加载
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        // MyListener turns pull-down and pull-up gestures into "refresh" and "loadmore" requests.
        ptrl.setOnRefreshListener(new MyListener());
        listView = (PullableListView) findViewById(R.id.content_view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstIn) {
            isFirstIn = false;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                finish();
                break;
            default:
                break;
        }
    }

    private void getDocumentList(final String type, int currentPage) {
        RequestParams params = new RequestParams();// 创建RequestParams对象封装请求参数
        // pageNo comes from the argument, not the field. After two pull-ups from a fresh open, the
        // request sends pageNo=3 with pageSize=6.
        params.addQueryStringParameter("pageNo",
                currentPage + "");
        params.addQueryStringParameter("pageSize", "6");
        params.addQueryStringParameter("categoryId", categoryId);

        HttpUtils http = new HttpUtils();
        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
        }
        progressDialog.show();
        http.send(HttpRequest.HttpMethod.POST,

                ConfigUtils.BASE_URL + "FbbAppUserGetWritByCategoryId.action", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println("error.toString()====" + error.toString());
                        ToastUtils.toast("网络异常");
                        // The pull animation is ended with SUCCEED even on failure, so the refresh
                        // or load-more indicator always stops.
                        if (type.equals("refresh")) {
                            ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                        if (type.equals("loadmore")) {
                            // The parameter holds the page that failed, so the field goes back one
                            // page. For example, a failed request for page 3 sets the field to 2,
                            // and the next pull-up asks for page 3 again. The field has to be
                            // named through DocumentListActivity.this because the parameter
                            // shadows it.
                            DocumentListActivity.this.currentPage = currentPage - 1;
                            ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        // Closed only if still showing, since the dialog is shared by all
                        // requests.
                        if (progressDialog.isShowing()) progressDialog.cancel();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (progressDialog.isShowing()) progressDialog.cancel();
                        if (type.equals("refresh")) {
                            ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                        if (type.equals("loadmore")) {
                            ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        System.out.println("responseInfo.result====" + responseInfo.result);
                        if (responseInfo.result != null) {
                            JSONArray allresult;
                            try {
                                allresult = new JSONArray(responseInfo.result);
                                // Only the first load changes visibility. An empty first page
                                // hides the whole refresh layout, so no pull gesture can be made
                                // after that.
                                if ("first".equals(type)) {
                                    if (allresult.length() == 0) {
                                        ptrl.setVisibility(View.GONE);
                                    } else {
                                        ptrl.setVisibility(View.VISIBLE);
                                    }
                                }
                                // An empty load-more page only shows a toast; the adapter is left
                                // as it was.
                                if ("loadmore".equals(type)) {
                                    if (allresult.length() == 0) {
                                        ToastUtils.toast("没有更多数据了");
                                    }
                                }
                                // Cleared first so that only this reply's items are appended,
                                // never items from an earlier page a second time.
                                documentItems.clear();
                                for (int i = 0; i < allresult.length(); i++) {
                                    SpecifyDocumentItem documentItem = new SpecifyDocumentItem();
                                    // Any missing key makes getString throw and ends parsing.
                                    // Because addAll runs after the loop, nothing from this page
                                    // is added in that case.
                                    JSONObject jsonObject = (JSONObject) allresult.opt(i);
                                    documentItem.setDocumentId(jsonObject.getString("docId"));
                                    documentItem.setDownLoadUrl(jsonObject.getString("writDownloadUrl"));
                                    documentItem.setImageUrl(jsonObject.getString("portraitImageUrl"));
                                    documentItem.setName(jsonObject.getString("docName"));
                                    documentItem.setPreviewUrl(jsonObject.getString("writPreviewUrl"));
                                    documentItem.setMoney(jsonObject.getString("docPrice"));
                                    documentItem.setPreviewNumber(jsonObject.getString("previewNum"));
                                    documentItem.setDownNumber(jsonObject.getString("downloadNum"));
                                    documentItem.setLawyerId(jsonObject.getString("lawyerId"));
                                    documentItem.setPhone(jsonObject.getString("lawyerPhone"));
                                    documentItem.setDocClass(jsonObject.getString("writTypeName"));
                                    documentItem.setLawyerName(jsonObject.getString("lawyerName"));
                                    documentItems.add(documentItem);
                                }
                                // Appends this page. After a refresh the adapter was emptied in
                                // onRefresh, so these items become the new first page.
                                documentListAdapter.addAll(documentItems);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A null body gets the same toast as a transport failure, and the page
                            // counter is left unchanged.
                            ToastUtils.toast("网络异常");
                        }
                    }
                });
    }

    /**
     * Links the pull gestures to getDocumentList, keeping currentPage in step with the page that
     * is requested.
     */
    private class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The adapter is emptied before the request, so the list stays blank until the reply's
            // addAll refills it with page 1.
            currentPage = 1;
            documentListAdapter.removeAll();
            getDocumentList("refresh", currentPage);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The counter is advanced before the request is sent; the failure callback undoes this
            // if the request does not succeed.
            currentPage = currentPage + 1;
            getDocumentList("loadmore", currentPage);
        }

    }

}
