/*
 * Shows the signed-in user's order history as a paged, pull-to-refresh list split into three tabs,
 * each tab fixing the orderType sent to the server: consult by default, then appointment and
 * document. Every load goes through getMyOrder, which posts the user id, type and page number,
 * parses the returned JSON array into MyOrder rows and hands them to the adapter. The sign string
 * passed in ("first", "refresh" or "loadmore") tells the callback which pull gesture to close and
 * whether to decide between the list and the empty image. The page counter and the type are fields
 * shared by the tab clicks, the pull listener and the request callbacks.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.galrinor.fbb.adapt.MyOrderAdapter;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.MyOrder;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderTFormActivity extends BaseActivity implements OnClickListener {

    private LinearLayout ll_return;
    private LinearLayout ll_query;
    private LinearLayout ll_appoint;
    private LinearLayout ll_service;
    private TextView tv_appoint;
    private TextView tv_query;
    private TextView tv_service;

    private TextView tv_store;
    private PullableListView listView;

    private MyOrderAdapter myOrderAdapter;

    /**
     * Scratch list reused for every response: it is cleared, refilled with one page and then
     * passed to myOrderAdapter.addAll, so it never holds more than the last page received.
     */
    private List<MyOrder> myOrders;
    private ListView lv_orders;
    private boolean isFirstIn = true;
    private ImageView iv_em;
    private PullToRefreshLayout ptrl;
    /**
     * 1-based number of the last page requested for the current tab; refresh and every tab click
     * reset it to 1, and each load-more raises it by one.
     */
    private int currentPage = 1;

    /**
     * orderType sent with every request; setData starts it at LAW_CONSULT to match the query tab
     * that initView highlights.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_orderform_activity);
        ActivityList.activityList.add(this);
        // initView installs a pull listener that uses myOrderAdapter before initData creates it,
        // which works only because that listener fires on later gestures; setData must run last
        // because it attaches the adapter and starts the first request.
        initView();
        initData();
        setData();
    }

    private void setData() {
        type = "LAW_CONSULT";
        lv_orders.setAdapter(myOrderAdapter);
        getMyOrder("first", currentPage);
    }


    private void initData() {
        myOrderAdapter = new MyOrderAdapter(this);
        myOrders = new ArrayList<MyOrder>();

    }

    /**
     * Shows the shared loading dialog, which is created on first use and then reused, and sends
     * one POST. The page number used here is the parameter, which the anonymous callback also
     * captures, so inside onFailure currentPage means the requested page, not the field.
     */
    private void getMyOrder(final String sign, int currentPage) {
        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
        }
        progressDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bean.userId", SharePreUtil.getStringData(getApplicationContext(), "userId", ""));
        params.addQueryStringParameter("orderType", type);
        params.addQueryStringParameter("pageNo", currentPage + "");
        params.addQueryStringParameter("pageSize", 8 + "");
        System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
        http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbUserGetHisOrder.action", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.toast("网络异常");
                System.out.println("error.toString()===" + error.toString());
                // Both pull gestures are closed with SUCCEED even on failure, so the header or
                // footer stops spinning.
                if (sign.equals("refresh")) {
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
                if (sign.equals("loadmore")) {
                    // Rolls back the increment made in onLoadMore: a failed load of page 3 sets
                    // the field back to 2, so the next pull-up asks for page 3 again.
                    MyOrderTFormActivity.this.currentPage = currentPage - 1;
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                if (sign.equals("refresh")) {
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
                if (sign.equals("loadmore")) {
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // A null body gets the same toast as a failure, but the dialog and the pull
                // gestures have already been closed above.
                if (responseInfo.result == null) {
                    ToastUtils.toast("网络异常");
                    return;
                }
                System.out.println("responseInfo.result.toString()==" + responseInfo.result.toString());
                JSONArray allresult;
                try {
                    allresult = new JSONArray(responseInfo.result);
                    // Only an initial load (onCreate or a tab click) chooses between the list and
                    // the empty image; a refresh that returns nothing leaves the current
                    // visibility unchanged.
                    if ("first".equals(sign)) {
                        if (allresult.length() == 0) {
                            ptrl.setVisibility(View.GONE);
                            iv_em.setVisibility(View.VISIBLE);
                        } else {
                            ptrl.setVisibility(View.VISIBLE);
                            iv_em.setVisibility(View.GONE);
                        }
                    }
                    // An empty load-more page only shows a toast; currentPage stays at the page
                    // just requested.
                    if ("loadmore".equals(sign)) {
                        if (allresult.length() == 0) {
                            ToastUtils.toast("没有更多数据了");
                        }
                    }
                    // Clearing here affects only the batch handed to addAll. The rows already on
                    // screen are removed by removeAll in the refresh and tab handlers, and
                    // load-more never calls removeAll before adding its page.
                    myOrders.clear();
                    for (int i = 0; i < allresult.length(); i++) {
                        JSONObject jsonObject = (JSONObject) allresult.opt(i);
                        MyOrder myOrder = new MyOrder();
                        // getString throws JSONException when a key is missing, which jumps to the
                        // outer catch and skips addAll, so one incomplete order keeps the whole
                        // page from reaching the adapter.
                        myOrder.setShowTime(jsonObject.getString("showTime"));
                        myOrder.setOrderMoney(jsonObject.getString("amount"));
                        myOrder.setOrderType(jsonObject.getString("serviceType"));
                        myOrder.setLawyerName(jsonObject.getString("lawyername"));
                        myOrder.setStatus(jsonObject.getString("status"));
                        myOrder.setTime(jsonObject.getString("time"));
                        myOrder.setLawyerImageUrl(jsonObject.getString("lawyerImageUrl"));
                        myOrder.setOrderDuration(jsonObject.getString("orderDuration"));
                        myOrder.setChildrenDomainName(jsonObject.getString("childrenDomainName"));
                        myOrder.setAddress(jsonObject.getString("address"));
                        myOrder.setContent(jsonObject.getString("content"));
                        myOrder.setPhone(jsonObject.getString("lawyerPhone"));
                        myOrder.setOrderId(jsonObject.getString("id"));
                        myOrder.setLawyerId(jsonObject.getString("lawyerId"));
                        // 文书类订单带有文书类型
                        if ("LAW_DOCUMENT".equals(jsonObject.getString("serviceType"))) {
                            myOrder.setDocumentClass(jsonObject.getString("writTypeName"));
                        }
                        // writId is read inside its own try, so an order without it is still
                        // added, with docId left unset.
                        try {
                            myOrder.setDocId(jsonObject.getString("writId"));
                        } catch (Exception e) {
                        }


                        myOrders.add(myOrder);
                    }
                    myOrderAdapter.addAll(myOrders);


                } catch (JSONException e) {
                    // Parse errors are only logged; no toast is shown and the adapter receives
                    // nothing from this response.
                    e.printStackTrace();
                    System.out.println("e.toString()====" + e.toString());
                }
            }
        });
    }


    private void initView() {
        tv_store = (TextView) findViewById(R.id.tv_store);
        // INVISIBLE rather than GONE, so the view still takes up its space in the title layout.
        tv_store.setVisibility(View.INVISIBLE);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        iv_em = (ImageView) findViewById(R.id.iv_em);// em 为empty
        ll_return.setOnClickListener(this);

        ll_query = (LinearLayout) findViewById(R.id.ll_query);
        ll_appoint = (LinearLayout) findViewById(R.id.ll_appoint);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        ll_query.setOnClickListener(this);
        ll_appoint.setOnClickListener(this);
        ll_service.setOnClickListener(this);

        tv_appoint = (TextView) findViewById(R.id.tv_appoint);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_service = (TextView) findViewById(R.id.tv_service);
        // The query tab starts highlighted with 0xFFFE8B00 and the other two use 0xFF505050, which
        // matches the LAW_CONSULT type that setData sets.
        tv_appoint.setTextColor(0xFF505050);
        tv_query.setTextColor(0xFFFE8B00);
        tv_service.setTextColor(0xFF505050);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        lv_orders = (ListView) findViewById(R.id.content_view);
        // ListView的刷新监听

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always restarts at page 1 and empties the adapter before sending, so the
                // list stays blank until the response arrives.
                currentPage = 1;
                myOrderAdapter.removeAll();
                getMyOrder("refresh", currentPage);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before the request; onFailure undoes it when the load-more fails.
                currentPage++;
                getMyOrder("loadmore", currentPage);
            }

        });
        // The list is visible by default; only a first load that returns an empty array swaps it
        // for iv_em.
        ptrl.setVisibility(View.VISIBLE);
        iv_em.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View v) {
        // Each tab click sets type, moves the highlight, resets to page 1 and empties the adapter,
        // then reloads with sign "first", so the empty image is decided again for the new tab.
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.ll_appoint:
                type = "LAW_APPOINTMENT";
                tv_appoint.setTextColor(0xFFFE8B00);
                tv_query.setTextColor(0xFF505050);
                tv_service.setTextColor(0xFF505050);
                currentPage = 1;
                myOrderAdapter.removeAll();
                getMyOrder("first", currentPage);
                break;
            case R.id.ll_query:
                type = "LAW_CONSULT";
                myOrderAdapter.removeAll();
                tv_appoint.setTextColor(0xFF505050);
                tv_query.setTextColor(0xFFFE8B00);
                tv_service.setTextColor(0xFF505050);
                currentPage = 1;
                getMyOrder("first", currentPage);
                break;
            case R.id.ll_service:
                tv_appoint.setTextColor(0xFF505050);
                tv_query.setTextColor(0xFF505050);
                tv_service.setTextColor(0xFFFE8B00);
                currentPage = 1;
                myOrderAdapter.removeAll();
                type = "LAW_DOCUMENT";
                getMyOrder("first", currentPage);
                break;
            default:
                break;
        }
    }

    private void okPay() {

    }


}
