/*
 * Lets the user pick an industry from a list that is fetched once when the screen opens, and
 * returns the choice to the caller. getProfessionalList posts to FbbAppIndustryQuery.action with
 * no parameters, turns each code/name pair in the JSON array into a MajorItem and shows them
 * through UserProfessionAdapter. A tap finishes with result code 220 and a bundle holding id and
 * name. A result of 101 from a screen started from here is passed back up as 108.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.galrinor.fbb.adapt.UserProfessionAdapter;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.bean.MajorItem;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneLevelMajorActivity extends BaseActivity implements OnClickListener {


    private LinearLayout ll_return;
    private TextView tv_iv_title;
    private ListView ll_listview;
    private View view;


    /**
     * Filled only by the success callback, in response order, and indexed by list position in the
     * click handler, so row n is the nth element of the returned array.
     */
    List<MajorItem> majorItemList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_major_activity);
        ActivityList.activityList.add(this);
        initView();
        initData();
        setData();
    }

    /**
     * The request is asynchronous, so the title is set before the list arrives.
     */
    private void setData() {
        getProfessionalList();
        tv_iv_title.setText("行业选择");
    }

    private void initData() {
        majorItemList = new ArrayList<MajorItem>();
    }

    private void initView() {
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(this);
        tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
        ll_listview = (ListView) findViewById(R.id.ll_listview);

        ll_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The returned id is the server's code field, stored through setId; together with
                // name it is sent back under the "bundle" extra with result code 220.
                bundle.putString("id", majorItemList.get(position).id);
                bundle.putString("name", majorItemList.get(position).name);
                intent.putExtra("bundle", bundle);
                setResult(220, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code from a child screen is ignored, and this screen stays open.
        if (resultCode == 101) {
            setResult(108, data);
            finish();
        }
    }

    private void getProfessionalList() {
        RequestParams params = new RequestParams();
        final HttpUtils http = new HttpUtils();
        // The loading dialog is created on first use and then reused.
        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
        }
        progressDialog.show();
        http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbAppIndustryQuery.action", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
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
                // A null body gets the same toast as a network failure.
                if (responseInfo.result != null) {
                    JSONArray allresult;
                    try {
                        allresult = new JSONArray(responseInfo.result);
                        for (int i = 0; i < allresult.length(); i++) {
                            MajorItem majorItem = new MajorItem();
                            JSONObject jsonObject = (JSONObject) allresult.opt(i);
                            majorItem.setId(jsonObject.getString("code"));
                            majorItem.setName(jsonObject.getString("name"));
                            // Items are appended as they are parsed. A JSONException partway
                            // through leaves the earlier items in majorItemList but skips
                            // setAdapter, so the screen shows no rows.
                            majorItemList.add(majorItem);
                        }
                        UserProfessionAdapter majorAdapter = new UserProfessionAdapter(
                                context, majorItemList);
                        ll_listview.setAdapter(majorAdapter);
                        // An empty array hides the ListView completely, and no placeholder is
                        // shown in its place.
                        if (majorAdapter.getCount() == 0) {
                            ll_listview.setVisibility(View.GONE);

                        } else {
                            ll_listview.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged; the dialog is already closed and no
                        // message is shown.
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
        // Only the back area is handled here; list rows are handled by the item listener set in
        // initView.
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            default:
                break;
        }
    }
}
