/*
 * Shows one document-drafting order loaded by id and lets the user preview the drafted document or
 * chat with the lawyer. onCreate binds the views, reads orderId from the "bundle" extra, then
 * posts it to FbbGetOrderById.action. The async callback fills the views and stores docId,
 * documentClass, phone and the lawyer fields. onClick reads those fields later, so tapping chat or
 * preview before the response arrives, or after a failed parse, passes null values on.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单详情数据
 *
 */
public class ReceiveDocumentOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_return;
    private TextView tv_iv_title;
    private RoundImageView riv_avatar;
    private TextView tv_username, tv_order_type, tv_order_time, tv_order_fee, tv_maketele;
    private TextView tv_orderStatus;
    /**
     * Filled from the response's writTypeName and sent to the preview screen as "type".
     */
    private String documentClass;
    private LinearLayout ll_tele;
    private Button but_next;
    /**
     * phone comes from lawyerPhone and becomes the chat userId extra. orderId comes from the
     * launching intent.
     */
    private String phone, orderId;
    private String lawyerId, lawyerName, lawyerImageUrl;
    /**
     * Filled from lawyerDocumentId and sent to the preview screen as "id".
     */
    private String docId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_document_order_details);
        initView();
        ActivityList.activityList.add(this);
        // The caller must put a Bundle under the "bundle" extra holding "orderId". getBundleExtra
        // returns null when that extra is absent, so this line would then throw.
        orderId = getIntent().getBundleExtra("bundle").getString("orderId");
        /**
         * 发送网络请求，获取订单数据详情
         */
        getOrderDetails();
    }

    /**
     * 发送网络请求，获取订单数据详情
     */
    private void getOrderDetails() {
        RequestParams params = new RequestParams();
        // The order id goes in the query string even though the request is a POST.
        params.addQueryStringParameter("bean.id", orderId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbGetOrderById.action",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.toast("网络异常");
                        // Cancels the dialog only if it is showing, so a dialog that was already
                        // dismissed is left alone.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        System.out.println("responseInfo.result===" + responseInfo.result);
                        // A null body skips parsing and only shows the network-error toast.
                        if (responseInfo.result != null) {
                            try {
                                JSONObject allresult = new JSONObject(responseInfo.result);

                                // getString throws JSONException when a key is missing. That jumps
                                // to the catch, so fields assigned before the missing key keep
                                // their new values and later ones stay unset.
                                docId = allresult.getString("lawyerDocumentId");

                                documentClass = allresult.getString("writTypeName");

                                phone = allresult.getString("lawyerPhone");

                                /**
                                 * 填充对应控件，显示数据
                                 */
                                ImageLoaderUtils.setAsynImg(context, allresult.getString("lawyerPortraitImageUrl"), riv_avatar, R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar);
                                // Appends the 律师 suffix, e.g. a lawyerName of "Li" shows as
                                // "Li律师".
                                tv_username.setText(allresult.getString("lawyerName") + "律师");

                                tv_order_type.setText(allresult.getString("childrenDomainName"));
                                tv_order_time.setText(allresult.getString("orderAddtime"));
                                // Wraps the raw amount string, e.g. "200" is shown as "￥200元".
                                tv_order_fee.setText("￥" + allresult.getString("amount") + "元");

                                // This is a fixed prompt, not server data. Tapping its row
                                // (ll_tele) opens the preview.
                                tv_maketele.setText("文书起草完成请预览下载");
                                // Kept only for the chat button, which writes these values to
                                // SharePreUtil.
                                lawyerId = allresult.getString("lawyerId");
                                lawyerName = allresult.getString("lawyerName");
                                lawyerImageUrl = allresult.getString("lawyerPortraitImageUrl");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.toast("网络异常");
                            }
                        } else {
                            ToastUtils.toast("网络异常");
                        }

                    }
                });
    }

    private void initView() {
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
        riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);
        tv_username = (TextView) findViewById(R.id.tv_username);

        tv_order_type = (TextView) findViewById(R.id.orderType);
        // The order time goes into the view with id tv_orderfee, and the fee into tv_orderfeefee.
        tv_order_time = (TextView) findViewById(R.id.tv_orderfee);
        tv_order_fee = (TextView) findViewById(R.id.tv_orderfeefee);

        ll_tele = (LinearLayout) findViewById(R.id.ll_tele);
        tv_maketele = (TextView) findViewById(R.id.tv_maketele);
        but_next = (Button) findViewById(R.id.but_next);

        tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);

        tv_iv_title.setText("订单详情");
        // The status text is fixed here and is never updated from the response.
        tv_orderStatus.setText("已上传");
        but_next.setOnClickListener(this);
        ll_return.setOnClickListener(this);
        ll_tele.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.but_next:
                /**
                 * 与律师聊天
                 */
                SharePreUtil.saveStringData(getApplicationContext(), "lawyerId", lawyerId);
                SharePreUtil.saveStringData(getApplicationContext(), "lawyerName", lawyerName);
                SharePreUtil.saveStringData(getApplicationContext(), "phoneNumber", phone);
                SharePreUtil.saveStringData(getApplicationContext(), "serviceType", "LAW_MONEY");
                SharePreUtil.saveStringData(getApplicationContext(), "lawyerImageUrl", lawyerImageUrl);
                Intent chatIntent = new Intent();
                chatIntent.setClass(this, ChatActivity.class);
                startActivity(chatIntent.putExtra("userId", phone));
                break;
            case R.id.ll_tele:
                ToastUtils.toast("预览上传文书");
                // Builds the same "bundle"-wrapped extra layout this screen itself expects, adding
                // the document id, the type and a "from" value of "pay".
                Intent intent = new Intent(this, PreviewDocumentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", docId);//文书临时id
                bundle.putString("orderId", orderId);//订单id
                bundle.putString("type", documentClass);//下载文书的类型
                bundle.putString("from", "pay");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
