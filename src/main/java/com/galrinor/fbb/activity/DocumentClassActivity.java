/*
 * Lists document categories fetched from the server for one of two tabs, and opens the document
 * list of a tapped category. The tab is a type string sent as a POST query parameter: "1" for the
 * personal tab and "2" for the public tab. Each tab click restyles both tabs and sends a new
 * request. requestedType keeps the last requested type, so a late reply for a tab that is no
 * longer selected is dropped. A successful reply refills professionDirectionsList and installs a
 * new adapter. Item clicks then read the id and name from that same list by position and pass them
 * to DocumentListActivity.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.galrinor.fbb.adapt.DocumentClassAdapter;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.ProfessionDirection;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by a new instance on every successful reply.
     */
    private DocumentClassAdapter documentClassAdapter;
    private ListView ll_listview;
    /**
     * Backing list for both the adapter and the item-click handler; a ListView position indexes
     * into it directly.
     */
    private List<ProfessionDirection> professionDirectionsList;
    // 最后请求的目录类型, 其他类型的回复不再显示
    private String requestedType;
    private LinearLayout ll_return;
    private TextView tv_iv_title;
    private TextView tv_store;
    private TextView publi, personal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.document_class_activity);
        ActivityList.activityList.add(this);
        // initView must run first so that setData can style the tabs and the request callback can
        // reach ll_listview; initData creates the list before any reply can arrive.
        initView();
        initData();
        setData();
    }

    private void setData() {
        // The screen opens on type "1". The personal tab gets the selected style (white text on
        // #fc8b00) and the public tab the unselected one (R.color.now on #e5e5e5).
        getDocumentCategories("1");
        tv_iv_title.setText("分类");
        personal.setTextColor(getResources().getColor(R.color.color_white));
        personal.setBackgroundColor(Color.parseColor("#fc8b00"));
        publi.setTextColor(getResources().getColor(R.color.now));
        publi.setBackgroundColor(Color.parseColor("#e5e5e5"));
    }

    private void initData() {
        // Created once; replies clear it in place rather than replace it, so the item-click
        // handler always reads the list the current adapter was built from.
        professionDirectionsList = new ArrayList<ProfessionDirection>();
    }

    private void initView() {
        personal = (TextView) findViewById(R.id.personal);
        publi = (TextView) findViewById(R.id.publi);
        tv_store = (TextView) findViewById(R.id.tv_store);
        tv_store.setVisibility(View.INVISIBLE);
        personal.setOnClickListener(this);
        publi.setOnClickListener(this);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(this);
        tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
        ll_listview = (ListView) findViewById(R.id.ll_listview);
        ll_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The position is valid for this list because the adapter was built from it. The
                // "id" and "name" keys inside the "bundle" extra are the ones
                // DocumentListActivity.initData reads.
                bundle.putString("id", professionDirectionsList.get(position).id);
                bundle.putString("name", professionDirectionsList.get(position).name);
                intent.putExtra("bundle", bundle);
                intent.setClass(DocumentClassActivity.this, DocumentListActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 101 is passed on to this screen's caller as 108 with the same data
        // intent, and this screen closes; other codes are ignored.
        if (resultCode == 101) {
            setResult(108, data);
            finish();
        }
    }

    private void getDocumentCategories(final String type) {
        // Recorded before the request is sent, so onSuccess can tell whether a newer request
        // replaced this one. For example, tap public ("2") and then personal ("1"): if the "2"
        // reply arrives last, "2" does not equal requestedType "1", so it returns early.
        requestedType = type;
        RequestParams params = new RequestParams();// 创建RequestParams对象封装请求参数
        params.addQueryStringParameter("type",
                type);

        HttpUtils http = new HttpUtils();
        // progressDialog is created lazily on first use and then reused for every request.
        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
        }
        progressDialog.show();
        http.send(HttpRequest.HttpMethod.POST,

                ConfigUtils.BASE_URL + "FbbAppWritIntroduceQuery.action", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The isShowing check avoids cancelling a dialog that another request's
                        // reply has already closed.
                        if (progressDialog.isShowing()) progressDialog.cancel();
                        ToastUtils.toast("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (progressDialog.isShowing()) progressDialog.cancel();
                        // The dialog is closed before the stale check, so even a discarded reply
                        // dismisses it.
                        if (!type.equals(requestedType)) {
                            return;
                        }
                        if (responseInfo.result != null) {
                            // The list is cleared before parsing, so an exception partway through
                            // leaves only the entries parsed so far and skips the adapter swap.
                            professionDirectionsList.clear();
                            JSONArray allresult;
                            try {
                                allresult = new JSONArray(responseInfo.result);
                                // An empty array hides the list entirely; any entries make it
                                // visible again.
                                if (allresult.length() == 0) {
                                    ll_listview.setVisibility(View.GONE);
                                } else {
                                    ll_listview.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < allresult.length(); i++) {
                                    ProfessionDirection category = new ProfessionDirection();
                                    // getString throws JSONException when "categoryId" or
                                    // "categoryName" is missing, which ends the whole loop at that
                                    // entry.
                                    JSONObject jsonObject = (JSONObject) allresult.opt(i);
                                    category.setId(jsonObject.getString("categoryId"));
                                    category.setName(jsonObject.getString("categoryName"));
                                    professionDirectionsList.add(category);

                                }
                                // A new adapter is built on every successful parse, which also
                                // refreshes the ListView.
                                documentClassAdapter = new DocumentClassAdapter(DocumentClassActivity.this, professionDirectionsList);
                                ll_listview.setAdapter(documentClassAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A null body is reported with the same toast as a transport failure.
                            ToastUtils.toast("网络异常");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.publi:
                // Requests type "2" and then swaps the two tab styles; the reply arrives
                // asynchronously, after the restyle.
                getDocumentCategories("2");
                publi.setTextColor(getResources().getColor(R.color.color_white));
                publi.setBackgroundColor(Color.parseColor("#fc8b00"));
                personal.setTextColor(getResources().getColor(R.color.now));
                personal.setBackgroundColor(Color.parseColor("#e5e5e5"));
                break;
            case R.id.personal:
                getDocumentCategories("1");
                personal.setTextColor(getResources().getColor(R.color.color_white));
                personal.setBackgroundColor(Color.parseColor("#fc8b00"));
                publi.setTextColor(getResources().getColor(R.color.now));
                publi.setBackgroundColor(Color.parseColor("#e5e5e5"));
                break;
            default:
                break;
        }
    }

}
