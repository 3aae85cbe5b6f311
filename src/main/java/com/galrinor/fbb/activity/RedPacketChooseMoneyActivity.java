/*
 * Lets the user pick a reward amount for a lawyer, submits the order, then moves on to
 * RedPacketPayActivity. State passes through SharePreUtil. onCreate resets "amount" to "0", and
 * each amount image click overwrites it. createOrder then reads it together with userId, lawyerId,
 * callLawyerId, serviceType and childrenDomainName, which are written elsewhere. On success, the
 * returned orderId is saved under the "orderId" key before the pay screen starts and this one
 * finishes. The lawyer name and avatar at the top are also read from the stored values.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择悬赏金额并提交订单
 *
 */
public class RedPacketChooseMoneyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_return;
    private TextView tv_iv_title, tv_store, tv_name;
    private RoundImageView riv_avatar;
    /**
     * The four amount options. onClick highlights exactly one at a time and stores its amount.
     */
    private ImageView iv_zero_yuan, iv_ten_yuan, iv_fifty_yuan, iv_ninety_yuan;
    private Button bt_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.red_packet_choose_money_activity);
        // Overwrites any amount stored earlier, so submitting without a tap sends "0", matching
        // the zero option.
        SharePreUtil.saveStringData(getApplicationContext(), "amount", "0");
        ActivityList.activityList.add(this);
        initView();
    }

    private void initView() {
        tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
        tv_iv_title.setText("悬赏金支付");
        tv_store = (TextView) findViewById(R.id.tv_store);
        // INVISIBLE hides the view but keeps its layout space, unlike GONE.
        tv_store.setVisibility(View.INVISIBLE);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(this);
        iv_zero_yuan = (ImageView) findViewById(R.id.iv_zero_yuan);
        iv_ten_yuan = (ImageView) findViewById(R.id.iv_ten_yuan);
        iv_fifty_yuan = (ImageView) findViewById(R.id.iv_fifty_yuan);
        iv_ninety_yuan = (ImageView) findViewById(R.id.iv_ninety_yuan);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        iv_zero_yuan.setOnClickListener(this);
        iv_ten_yuan.setOnClickListener(this);
        iv_fifty_yuan.setOnClickListener(this);
        iv_ninety_yuan.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // If no lawyerName is stored, the default "" leaves just the 律师 suffix.
        tv_name.setText(SharePreUtil.getStringData(getApplicationContext(), "lawyerName", "") + "律师");
        riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);
        ImageLoaderUtils.setAsynImg(context, SharePreUtil.getStringData(getApplicationContext(), "lawyerImageUrl", ""), riv_avatar, R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar);
    }

    /**
     * 发送网络请求 提交数据到服务器
     */
    private void createOrder() {
        // The dialog is created on the first submit and reused on later ones.
        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
        }
        // The dialog stays up until one of the callbacks cancels it.
        progressDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // 进行参数的设置
        params.addQueryStringParameter("bean.id",
                SharePreUtil.getStringData(getApplicationContext(), "userId", ""));
        params.addQueryStringParameter("bean1.id",
                SharePreUtil.getStringData(getApplicationContext(), "lawyerId", ""));
        params.addQueryStringParameter("bean2.id",
                SharePreUtil.getStringData(FbbApplication.instance, "callLawyerId", ""));
        // Within this screen the stored value is always one of "0", "10", "55" or "99".
        params.addQueryStringParameter("order.amount",
                SharePreUtil.getStringData(FbbApplication.instance, "amount", ""));
        params.addQueryStringParameter("order.serviceType",
                SharePreUtil.getStringData(FbbApplication.instance, "serviceType", ""));
        // The order duration is a fixed "10" and is not chosen by the user.
        params.addQueryStringParameter("order.orderDuration",
                "10");
        params.addQueryStringParameter("order.childrenDomainName", SharePreUtil.getStringData(getApplicationContext(), "childrenDomainName", ""));
        // Logs the full parameter list to stdout before sending.
        System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
        http.send(HttpRequest.HttpMethod.POST,
                ConfigUtils.BASE_URL + "FbbAppUserWritMoneyOrderAdd.action",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.toast("网络异常");
                        // Logs the error code and message, then shows the toast and hides the
                        // dialog.
                        System.out.println("error.getExceptionCode()==" + error.getExceptionCode());
                        System.out.println("error.toString()=====" + error.toString());
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Hides the dialog before parsing, so it is gone even if parsing fails.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        System.out.println("responseInfo.result===" + responseInfo.result);
                        if (responseInfo.result != null) {
                            try {
                                JSONObject allresult = new JSONObject(responseInfo.result);
                                // If "orderId" is missing, getString throws, the catch shows a
                                // toast and the user stays on this screen to retry.
                                SharePreUtil.saveStringData(getApplicationContext(), "orderId", allresult.getString("orderId"));
                                startActivity(new Intent(RedPacketChooseMoneyActivity.this, RedPacketPayActivity.class));
                                // Finishing here means going back from the pay screen skips this
                                // chooser.
                                RedPacketChooseMoneyActivity.this.finish();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                createOrder();
                break;
            case R.id.ll_return:
                finish();
                break;
            case R.id.iv_zero_yuan:
                // Each option case follows the same pattern: the chosen image gets a highlight
                // background (free_sign for zero, no_free otherwise), the other three get touming,
                // and the matching amount is saved.
                iv_zero_yuan.setBackgroundResource(R.drawable.free_sign);
                iv_ten_yuan.setBackgroundResource(R.drawable.touming);
                iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
                iv_ninety_yuan.setBackgroundResource(R.drawable.touming);
                SharePreUtil.saveStringData(getApplicationContext(), "amount", "0");
                break;
            case R.id.iv_ten_yuan:
                iv_zero_yuan.setBackgroundResource(R.drawable.touming);
                iv_ten_yuan.setBackgroundResource(R.drawable.no_free);
                iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
                iv_ninety_yuan.setBackgroundResource(R.drawable.touming);
                // Tapping the ten-yuan image stores "10".
                SharePreUtil.saveStringData(getApplicationContext(), "amount", "10");
                break;
            case R.id.iv_fifty_yuan:
                iv_zero_yuan.setBackgroundResource(R.drawable.touming);
                iv_ten_yuan.setBackgroundResource(R.drawable.touming);
                iv_fifty_yuan.setBackgroundResource(R.drawable.no_free);
                iv_ninety_yuan.setBackgroundResource(R.drawable.touming);
                // Tapping the fifty-yuan image stores "55".
                SharePreUtil.saveStringData(getApplicationContext(), "amount", "55");
                break;
            case R.id.iv_ninety_yuan:
                iv_zero_yuan.setBackgroundResource(R.drawable.touming);
                iv_ten_yuan.setBackgroundResource(R.drawable.touming);
                iv_fifty_yuan.setBackgroundResource(R.drawable.touming);
                iv_ninety_yuan.setBackgroundResource(R.drawable.no_free);
                // Tapping the ninety-yuan image stores "99".
                SharePreUtil.saveStringData(getApplicationContext(), "amount", "99");
                break;
            default:
                break;
        }
    }
}
