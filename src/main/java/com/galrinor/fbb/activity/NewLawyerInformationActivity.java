/*
 * Shows one lawyer's studio page. onCreate reads the lawyerId from the intent's "bundle" extra,
 * builds the views, and posts a detail query whose JSON reply fills the header and the profile
 * tab. Four tab headers choose which panel is visible: the profile scroll view, the document list,
 * the case list or the comment list. Picking the document or case tab fetches that list again into
 * DocumentList or CaseList and then attaches an adapter. Every request shares one lazily created
 * progressDialog, which is shown before sending and cancelled in both callbacks. Tapping the
 * favourite area posts a favourite request unless followedByMe is already "true".
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.galrinor.fbb.bean.CaseItem;
import com.galrinor.fbb.bean.DocumentItem;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 律师详情页面
 */
public class NewLawyerInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cases from the most recent case query, cleared and refilled on each reply. CaseAdapter reads
     * it live, and deleteCase removes entries from it by list position.
     */
    List<CaseItem> CaseList;

    /**
     * Documents from the most recent document query. DocumentAdapter and the document click
     * handler both index into it by list position, so a click always refers to the current
     * contents.
     */
    List<DocumentItem> DocumentList;

    /**
     * Profile panel, visible by default and whenever the ll_simple tab is tapped; the other three
     * tabs hide it.
     */
    private ScrollView sv_simple;

    private LinearLayout ll_return, ll_simple, ll_case, ll_comment,
            ll_document, ll_store, ll_major, ll_simple_location;

    /**
     * rl_lawyer_document and rl_lawyer_case wrap the document and case lists and are toggled by
     * the tabs. rLy_HXConsult and rLy_PhoneConsult open the chat screen and the phone screen.
     */
    private RelativeLayout rl_lawyer_document, rl_lawyer_case, rLy_HXConsult, rLy_PhoneConsult;

    private TextView tv_simple, tv_case, tv_comment, tv_document, tv_ordernumber, tv_user_store,
            tv_years, tv_iv_title,tv_store,tv_CollectLawyer;

    /**
     * Set once in onCreate from the launching intent and sent with the detail, case, document and
     * favourite requests.
     */
    String lawyerId;
    private ImageView iv_lawyer_circle, iv_ceterficate_book,iv_CollectLawyer;

    private ListView lv_lawyer_document, lv_lawyer_case, lv_lawyer_comment;

    private RoundImageView riv_avatar;

    private EditText et_simple_name, et_simple_firm, et_simple_detail_location, et_simple_code;

    private TextView et_simple_major, et_simple_location,et_simple_detail_comment;

    private ImageView iv_simple_detail_enable, iv_simple_enable;

    /**
     * Held as a string and set to "true" when either edit icon is tapped.
     */
    private String update = "false";

    // 从服务器获取的头像路径
    private String imageUrl;

    /**
     * Filled from the detail reply's "phone" key and null until that reply arrives. It is passed
     * to the chat screen under "userId" and to the phone screen under "phone".
     */
    private String phoneNumber;

    private View vw_document, vw_case, vw_comment, vw_simple;

    // 专业id
    private String majorId;
    // 专业name
    private String major;
    // 个人资料中心id
    private String userId;

    // 律师证书图片路径
    private String certificationUrl;

    // 评论条数
    private int commentNumber;

    /**
     * Either "true" or some other string from the detail reply. It becomes "true" after a
     * successful favourite post, and the favourite tap checks it to avoid posting twice.
     */
    private String followedByMe;

    private String lawyerName;

    /**
     * Taken from the reply's "registerApp" value as a raw string.
     */
    private String whetherRegistApp;

    File myCaptureFile;

    /**
     * A single instance for the whole activity. getCaseList reattaches this same object and
     * deleteCase calls notifyDataSetChanged on it, so both act on the list the user sees.
     */
    private CaseAdapter caseAdapter = new CaseAdapter();

    /**
     * Ten masked numbers paired by index with the ten strings in comment. LawyerCommentAdapter
     * draws one random index below 10 and reads both arrays with it, so both must keep at least
     * ten entries.
     */
    String[] phone = {"157***764", "138***657", "135***874", "135***889", "136***654", "137***664", "139***665",
            "139***776", "138***376", "134***657"};
    String[] comment = {"服务态度好，响应速度快，沟通能力强", "解答全面，主动热情，专业程度高 ", "沟通能力强，主动热情",
            "办事效率高，服务态度好", "沟通能力强，主动热情", "办事效率高，响应速度快", "响应速度快，沟通能力强，服务态度好",
            "主动热情，解答全面，响应速度快", "沟通能力强，响应速度快，服务态度好", "办事效率高，主动热情，沟通能力强"};

    /**
     * Setup order matters here: the window feature, then the layout, then views, then the network
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lawyer_detail_message_activity);
        ActivityList.activityList.add(this);
        // Requires the launching intent to carry a Bundle extra named "bundle". getBundleExtra
        // returns null without it, and the getString call then throws.
        lawyerId = getIntent().getBundleExtra("bundle").getString("lawyerId");
        // Returns the empty string when no user id is stored, and that empty value is still sent
        // as the userId query parameter.
        userId = SharePreUtil.getStringData(context, "userId", "");
        // nextInt(10) yields 0 to 9 and fixes the comment tab's row count for this activity
        // instance. For example, a draw of 0 leaves the comment tab empty and a draw of 7 shows
        // seven rows.
        commentNumber = new Random().nextInt(10);
        // Both lists are created before initView and before any request, so adapters and click
        // handlers never see a null list.
        CaseList = new ArrayList<CaseItem>();
        DocumentList = new ArrayList<DocumentItem>();
        // initView must run before getLawyerDetailMessage, because the reply callback writes
        // straight into the views found there.
        initView();
        getLawyerDetailMessage();
        ToastUtils.toast("进入律师详情页面");
    }


    /**
     * Posts lawyerId and userId to the studio query and copies the JSON object reply into header
     * and profile views and into several fields. imageUrl, lawyerName, phoneNumber,
     * certificationUrl and followedByMe are read later by click handlers.
     */
    private void getLawyerDetailMessage() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("lawyerId", lawyerId);
        params.addQueryStringParameter("userId", userId);
        HttpUtils http = new HttpUtils();
        System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
        // The dialog is created on first use and reused by every request in this class, so two
        // overlapping requests share one dialog. Whichever callback arrives first cancels it.
        if(progressDialog == null){
            progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
        }
        progressDialog.show();
        http.send(HttpRequest.HttpMethod.POST,
                ConfigUtils.BASE_URL + "FbbAppUserGetLawyerStudioQuery.action", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request only logs and closes the dialog, so the header keeps
                        // its layout defaults and the stored fields stay null.
                        System.out.println("error.toString()===" + error.toString());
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
                                // getString throws JSONException for any missing key, and the
                                // catch only prints it. Values assigned before the missing key
                                // stay applied, and everything after it is skipped.
                                JSONObject allresult = new JSONObject(responseInfo.result);
                                //获取律师头像路径
                                imageUrl = allresult.getString("portraitImageUrl");
                                //标题律师名称
                                tv_iv_title.setText(allresult.getString("lawyerName") + "律师工作室");
                                //是否注册
                                whetherRegistApp = allresult.getString("registerApp");
                                //加载律师头像
                                ImageLoaderUtils.setAsynImg(context, allresult.getString("portraitImageUrl"),
                                        riv_avatar, R.drawable.default_avatar, R.drawable.default_avatar,
                                        R.drawable.default_avatar);

                                //订单量
                                tv_ordernumber.setText(allresult.getString("orderCount"));
                                //从业年限
                                tv_years.setText(allresult.getString("workAge"));
                                //被关注次数
                                tv_user_store.setText(allresult.getString("followCount"));

                                //律师姓名
                                et_simple_name.setText(allresult.getString("lawyerName") + "律师");
                                // Kept without the suffix appended above so the document click can
                                // save the bare name to preferences.
                                lawyerName = allresult.getString("lawyerName");
                                //律所名称
                                et_simple_firm.setText(allresult.getString("lawfirmName"));
                                //专业名称
                                et_simple_major.setText(allresult.getString("childrenDomainName"));
                                //律师证书路径
                                certificationUrl = allresult.getString("certificateHomeUrl");
                                //是否收藏
                                followedByMe = allresult.getString("followedByMe");
                                // Only the exact string "true" shows the favourited icon and text;
                                // any other value shows the not-favourited state.
                                if ("true".equals(followedByMe)) {
                                    iv_CollectLawyer.setBackgroundResource(R.drawable.click_stored);
                                    tv_CollectLawyer.setText("已收藏");
                                } else {
                                    iv_CollectLawyer.setBackgroundResource(R.drawable.click_store);
                                    tv_CollectLawyer.setText("点击收藏");
                                }
                                //固定工作地点
                                et_simple_location.setText(allresult.getString("lawyerFixLocation"));
                                //律师电话
                                phoneNumber = allresult.getString("phone");
                                //地点明细
                                if (!TextUtils.isEmpty(allresult.getString("lawFirmCity"))) {
                                    // The city field is overwritten only when the reply has
                                    // non-empty text, so an empty value leaves the layout's own
                                    // text in place.
                                    et_simple_detail_location.setText(allresult.getString("lawFirmCity"));
                                }
                                //自我描述
                                if (!TextUtils.isEmpty(allresult.getString("personalDescription"))) {
                                    // Same rule as the city: an empty personalDescription keeps
                                    // whatever the view already shows.
                                    et_simple_detail_comment.setText(allresult.getString("personalDescription"));
                                }
                                //证书编号
                                if (!"".equals(allresult.getString("certificateNo"))) {
                                    // Compares against "" rather than TextUtils.isEmpty. Since
                                    // getString never returns null here, both checks skip only an
                                    // empty value.
                                    et_simple_code.setText(allresult.getString("certificateNo"));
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


    /**
     * Looks up every view, disables the profile fields so they only display data, and routes all
     * clicks to this activity's onClick. It also installs the document list's item handler.
     */
    private void initView() {

        tv_store = (TextView) findViewById(R.id.tv_store);
        // The favourite area still takes clicks through ll_store even though this label is hidden.
        tv_store.setVisibility(View.INVISIBLE);
        ll_store = (LinearLayout) findViewById(R.id.lly_store);
        ll_store.setOnClickListener(this);

        ll_simple_location = (LinearLayout) findViewById(R.id.ll_simple_location);
        // The location row is disabled, so it does not react to presses.
        ll_simple_location.setEnabled(false);

        // 标题律师名称
        tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);

        ll_return = (LinearLayout) findViewById(R.id.ll_return);

        rl_lawyer_document = (RelativeLayout) findViewById(R.id.rl_lawyer_document);
        rl_lawyer_case = (RelativeLayout) findViewById(R.id.rl_lawyer_case);

        iv_lawyer_circle = (ImageView) findViewById(R.id.iv_lawyer_circle);
        iv_ceterficate_book = (ImageView) findViewById(R.id.iv_ceterficate_book);
        // 律师头像
        riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);

        // 订单量
        tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);

        // 被关注次数
        tv_user_store = (TextView) findViewById(R.id.tv_user_store);

        // 从业年限
        tv_years = (TextView) findViewById(R.id.tv_years);

        ll_case = (LinearLayout) findViewById(R.id.ll_case);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_simple = (LinearLayout) findViewById(R.id.ll_simple);
        ll_document = (LinearLayout) findViewById(R.id.ll_document);

        tv_case = (TextView) findViewById(R.id.tv_case);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_simple = (TextView) findViewById(R.id.tv_simple);
        tv_document = (TextView) findViewById(R.id.tv_document);

        vw_document = (View) findViewById(R.id.vw_document);
        vw_case = (View) findViewById(R.id.vw_case);
        vw_comment = (View) findViewById(R.id.vw_comment);
        vw_simple = (View) findViewById(R.id.vw_simple);

        lv_lawyer_comment = (ListView) findViewById(R.id.lv_lawyer_comment);
        lv_lawyer_document = (ListView) findViewById(R.id.lv_lawyer_document);
        lv_lawyer_case = (ListView) findViewById(R.id.lv_lawyer_case);

        sv_simple = (ScrollView) findViewById(R.id.sv_simple);

        et_simple_name = (EditText) findViewById(R.id.et_simple_name);
        // The profile fields below are all disabled, which keeps them read-only. Only
        // iv_simple_detail_enable re-enables the comment field, in onClick.
        et_simple_name.setEnabled(false);
        et_simple_firm = (EditText) findViewById(R.id.et_simple_firm);
        et_simple_firm.setEnabled(false);
        et_simple_code = (EditText) findViewById(R.id.et_simple_code);
        et_simple_code.setEnabled(false);
        et_simple_major = (TextView) findViewById(R.id.et_simple_major);
        et_simple_major.setEnabled(false);
        et_simple_location = (TextView) findViewById(R.id.et_simple_location);
        et_simple_location.setEnabled(false);
        et_simple_detail_location = (EditText) findViewById(R.id.et_simple_detail_location);
        et_simple_detail_location.setEnabled(false);
        iv_simple_enable = (ImageView) findViewById(R.id.iv_simple_enable);
        et_simple_detail_comment = (TextView) findViewById(R.id.et_simple_detail_comment);
        iv_simple_detail_enable = (ImageView) findViewById(R.id.iv_simple_detail_enable);

        ll_major = (LinearLayout) findViewById(R.id.ll_major);
        //是否收藏
        iv_CollectLawyer = (ImageView) findViewById(R.id.iv_collect_lawyer);
        //收藏TextView
        tv_CollectLawyer = (TextView) findViewById(R.id.tv_collect_lawyer);
        //聊天咨询
        rLy_HXConsult = (RelativeLayout) findViewById(R.id.rly_hx_consult);
        //电话咨询
        rLy_PhoneConsult = (RelativeLayout) findViewById(R.id.rly_phone_consult);

        ll_major.setOnClickListener(this);
        // ll_major has a listener but is disabled, and a disabled view does not perform clicks.
        // Its onClick branch runs only if the row is enabled somewhere.
        ll_major.setEnabled(false);

        ll_return.setOnClickListener(this);
        riv_avatar.setOnClickListener(this);
        iv_lawyer_circle.setOnClickListener(this);
        iv_ceterficate_book.setOnClickListener(this);
        ll_simple.setOnClickListener(this);
        ll_case.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_document.setOnClickListener(this);
        iv_simple_enable.setOnClickListener(this);
        iv_simple_detail_enable.setOnClickListener(this);
        rLy_HXConsult.setOnClickListener(this);
        rLy_PhoneConsult.setOnClickListener(this);

        // Starts with the profile tab highlighted, matching the profile panel being the one
        // visible.
        tv_simple.setTextColor(getResources().getColor(R.color.use));
        vw_simple.setBackgroundColor(Color.parseColor("#fc8b00"));


        // Opening a document stores the lawyer's and the document's data in shared preferences
        // before starting the preview screen. The preview screen is told the document id, its type
        // name, "free" and "collect" = "false".
        lv_lawyer_document.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(
                        NewLawyerInformationActivity.this,
                        PreviewDocumentActivity.class);
                Bundle bundle = new Bundle();
                // position indexes DocumentList directly. This is valid because the list's adapter
                // is always built from that same list after it has been refilled.
                bundle.putString("id", DocumentList.get(position)
                        .getId());
                SharePreUtil.saveStringData(
                        getApplicationContext(), "lawyerId", lawyerId);
                // imageUrl, phoneNumber and lawyerName are still null if the detail reply has not
                // arrived or failed to parse. Those nulls are passed to saveStringData as they
                // are.
                SharePreUtil.saveStringData(
                        getApplicationContext(),
                        "lawyerImageUrl", imageUrl);
                SharePreUtil.saveStringData(
                        getApplicationContext(), "serviceType",
                        "LAW_DOCUMENT");
                SharePreUtil.saveStringData(
                        getApplicationContext(),
                        "phoneNumber", phoneNumber);

                SharePreUtil.saveStringData(
                        getApplicationContext(), "lawyerName",
                        lawyerName);
                // money and categoryId are read as fields rather than through getters. They come
                // from the reply's docPrice and docCategoryId.
                SharePreUtil.saveStringData(
                        getApplicationContext(), "amount",
                        DocumentList.get(position).money);
                SharePreUtil.saveStringData(
                        getApplicationContext(), "categoryId",
                        DocumentList.get(position).categoryId);

                // 设置法律文书类型
                bundle.putString("type", DocumentList.get(position).getDocClass());
                bundle.putString("from", "free");
                bundle.putString("collect", "false");
                intent.putExtra("bundle", bundle);
                // Request code 222 has no branch of its own, because onActivityResult looks only
                // at the result code.
                startActivityForResult(intent, 222);
            }
        });

        // Tapping a case row does nothing.
        lv_lawyer_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Posts the case id at position and, when the reply's "Status" is "Success", removes that
     * index from CaseList and refreshes caseAdapter. The removal uses the position captured at
     * call time, so CaseList must not be reloaded between the call and the reply.
     */
    void deleteCase(final int position) {
        RequestParams params = new RequestParams();
        // The id is read at call time, so position must be inside CaseList when this method is
        // called.
        params.addBodyParameter("lawyerCaseAuth.id", CaseList.get(position).getId());
        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
        }
        progressDialog.show();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                ConfigUtils.BASE_URL + "appUploadWrit.action", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println("error.toString()=====" + error.toString());
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        if (responseInfo.result != null) {
                            try {
                                System.out.println("responseInfo.result====" + responseInfo.result);
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // Reads "Status" with a capital S. A reply without that key throws
                                // and is only printed, and the list stays unchanged.
                                String Status = jsonObject.getString("Status");
                                // Any status other than "Success" leaves the list as is and shows
                                // no message.
                                if ("Success".equals(Status)) {
                                    CaseList.remove(position);
                                    caseAdapter.notifyDataSetChanged();
                                    ToastUtils.toast("案例删除成功");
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

    /**
     * 显示律师证书图片的对话框
     */
    @SuppressWarnings("deprecation")
    private void showCertificateDialog() {
        // Builds a dialog around the certification_pic_dialog layout and loads certificationUrl
        // into its image view, using the same placeholder drawable for loading, empty and failure.
        AlertDialog.Builder builder = new AlertDialog.Builder(NewLawyerInformationActivity.this);
        LayoutInflater inflater = (LayoutInflater) getApplication()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.certification_pic_dialog, null);
        ImageView iv_certificate = (ImageView) contentView.findViewById(R.id.web);
        final AlertDialog dialog = builder.create();
        // Zero spacing lets the inflated layout fill the dialog's content area.
        dialog.setView(contentView, 0, 0, 0, 0);
        // certificationUrl is null until the detail reply has been parsed, so an early tap shows
        // only the placeholder.
        ImageLoaderUtils.setAsynImg(context, certificationUrl, iv_certificate,
                R.drawable.touming, R.drawable.touming, R.drawable.touming);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the result code alone. 108 must carry a "bundle" extra holding
        // SelectedMajorId and SelectedMajorName; a null data intent would throw here.
        if (resultCode == 108) {
            majorId = data.getBundleExtra("bundle").getString("SelectedMajorId");
            major = data.getBundleExtra("bundle").getString("SelectedMajorName");
            et_simple_major.setText(major);
        }
        // Result code 120 reloads the case list, and 113 below reloads the document list. Each
        // runs its own request with the shared progress dialog.
        if (resultCode == 120) {
            getCaseList();
        }
        if (resultCode == 113) {
            getDocumentList();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch is keyed by the clicked view's id, so a view registered in initView without
        // a matching case falls through to default and does nothing.
        switch (v.getId()) {
            // Behaves like the chat consult button: it opens the chat screen, passing the lawyer's
            // phone number as "userId".
            case R.id.bt_ok:
                ToastUtils.toast("开始咨询");
                Intent intent = new Intent();
                intent.setClass(this, ChatActivity.class);
                startActivity(intent.putExtra("userId", phoneNumber));

                break;

            case R.id.ll_return:
                finish();
                break;

            case R.id.ll_major:
                Intent majorIntent = new Intent();
                majorIntent.setClass(this, OneLevelMajorActivity.class);
                // Request code 100. The picker's answer is handled under result code 108 in
                // onActivityResult, which fills majorId, major and the major field.
                startActivityForResult(majorIntent, 100);
                break;

            case R.id.iv_lawyer_circle:
                Intent circleIntent = new Intent();
                circleIntent.setClass(this, PersonalLawyerDynamicShowActivity.class);
                Bundle bundle = new Bundle();
                // The dynamics screen receives "from" = "person" together with this lawyer's id in
                // a "bundle" extra.
                bundle.putString("from", "person");
                bundle.putString("lawyerId", lawyerId);
                circleIntent.putExtra("bundle", bundle);
                startActivity(circleIntent);
                break;

            case R.id.rly_hx_consult:
                Intent chatIntent = new Intent();
                chatIntent.setClass(this, ChatActivity.class);
                // phoneNumber may still be null if the detail reply has not been handled yet.
                startActivity(chatIntent.putExtra("userId", phoneNumber));
                break;

            case R.id.rly_phone_consult:
                alertToast("电话咨询");

                Intent phoneIntent = new Intent();
                Bundle phoneBundle = new Bundle();
                // The phone screen reads the number from the "phone" key of the "bundle" extra. It
                // is started through context, not through this activity instance.
                phoneBundle.putString("phone", phoneNumber);
                phoneIntent.putExtra("bundle", phoneBundle);
                phoneIntent.setClass(context,
                        PhoneQueryActivity.class);
                context.startActivity(phoneIntent);
                break;

            case R.id.iv_ceterficate_book:
                showCertificateDialog();
                break;

            case R.id.lly_store:
                // Prevents a second favourite post once followedByMe is "true" and shows "已收藏"
                // instead.
                if ("true".equals(followedByMe)) {
                    ToastUtils.toast("已收藏");
                } else {
                    collectLawyer();
                }
                break;

            // Every tab branch follows one pattern. It makes exactly one panel VISIBLE and the
            // other three GONE, gives the chosen header the "use" text colour and the highlight
            // underline, and gives the other three "unuse" and the grey underline. Adding a tab
            // means updating all four branches.
            case R.id.ll_simple:
                sv_simple.setVisibility(View.VISIBLE);
                lv_lawyer_comment.setVisibility(View.GONE);
                rl_lawyer_document.setVisibility(View.GONE);
                rl_lawyer_case.setVisibility(View.GONE);
                getResources().getColor(R.color.red);
                tv_simple.setTextColor(getResources().getColor(R.color.use));
                vw_simple.setBackgroundColor(Color.parseColor("#fc8b00"));
                tv_case.setTextColor(getResources().getColor(R.color.unuse));
                vw_case.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv_document.setTextColor(getResources().getColor(R.color.unuse));
                vw_document.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv_comment.setTextColor(getResources().getColor(R.color.unuse));
                vw_comment.setBackgroundColor(Color.parseColor("#c8c8c8"));
                break;

            case R.id.ll_document:
                sv_simple.setVisibility(View.GONE);
                lv_lawyer_comment.setVisibility(View.GONE);
                rl_lawyer_document.setVisibility(View.VISIBLE);
                rl_lawyer_case.setVisibility(View.GONE);

                tv_simple.setTextColor(getResources().getColor(R.color.unuse));
                vw_simple.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv_case.setTextColor(getResources().getColor(R.color.unuse));
                vw_case.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv_document.setTextColor(getResources().getColor(R.color.use));
                vw_document.setBackgroundColor(Color.parseColor("#fc8b00"));
                tv_comment.setTextColor(getResources().getColor(R.color.unuse));
                vw_comment.setBackgroundColor(Color.parseColor("#c8c8c8"));
                // The document list is fetched again on every tap of this tab, not cached.
                getDocumentList();
                break;

            case R.id.ll_case:
                sv_simple.setVisibility(View.GONE);
                lv_lawyer_comment.setVisibility(View.GONE);
                rl_lawyer_document.setVisibility(View.GONE);
                rl_lawyer_case.setVisibility(View.VISIBLE);

                tv_simple.setTextColor(getResources().getColor(R.color.unuse));
                vw_simple.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv_case.setTextColor(getResources().getColor(R.color.use));
                vw_case.setBackgroundColor(Color.parseColor("#fc8b00"));
                tv_document.setTextColor(getResources().getColor(R.color.unuse));
                vw_document.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv_comment.setTextColor(getResources().getColor(R.color.unuse));
                vw_comment.setBackgroundColor(Color.parseColor("#c8c8c8"));
                // The case list is likewise re-requested on every tap of the case tab.
                getCaseList();
                break;

            case R.id.ll_comment:
                sv_simple.setVisibility(View.GONE);
                lv_lawyer_comment.setVisibility(View.VISIBLE);
                rl_lawyer_document.setVisibility(View.GONE);
                rl_lawyer_case.setVisibility(View.GONE);
                // A new adapter is attached on every tap. Its row count stays commentNumber, but
                // the rows draw new random entries.
                lv_lawyer_comment.setAdapter(new LawyerCommentAdapter());

                tv_simple.setTextColor(getResources().getColor(R.color.unuse));
                vw_simple.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv_case.setTextColor(getResources().getColor(R.color.unuse));
                vw_case.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv_document.setTextColor(getResources().getColor(R.color.unuse));
                vw_document.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv_comment.setTextColor(getResources().getColor(R.color.use));
                vw_comment.setBackgroundColor(Color.parseColor("#fc8b00"));
                break;

            case R.id.iv_simple_enable:
                update = "true";

                break;

            case R.id.iv_simple_detail_enable:
                update = "true";

                // Only the comment field is re-enabled. The other profile fields stay disabled.
                et_simple_detail_comment.setEnabled(true);

                break;

            default:
                break;
        }
    }

    /**
     * Shows commentNumber rows, each filled with a randomly chosen masked number and its matching
     * comment string from the two arrays. It holds no data, so getItem returns null.
     */
    class LawyerCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentNumber;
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolderLawyerInformation holder;
            // A view-holder pattern: a row is inflated only when no recycled view is offered, and
            // the holder stored in its tag is reused after that.
            if (view == null) {
                holder = new ViewHolderLawyerInformation();
                view = View.inflate(getApplicationContext(),
                        R.layout.ping_lun_activity, null);
                holder.tv_phone = (TextView) view.findViewById(R.id.number);
                holder.tv_text = (TextView) view.findViewById(R.id.comment);
                view.setTag(holder);
            } else {
                holder = (ViewHolderLawyerInformation) view.getTag();
            }
            // A new index is drawn every time a row is bound, so scrolling a row off and back on
            // can change its text. The same index is used for both arrays, which keeps each number
            // paired with its comment.
            int randomIndex = new Random().nextInt(10);
            holder.tv_phone.setText(phone[randomIndex]);
            holder.tv_text.setText(comment[randomIndex]);

            return view;
        }
    }

    /**
     * Caches a comment row's two text views in the row's tag.
     */
    class ViewHolderLawyerInformation {

        private TextView tv_phone, tv_text;

    }

    /**
     * Posts lawyerId to the case query and expects a JSON array of objects with caseTime,
     * caseName, caseDescription and id. It rebuilds CaseList from the reply and reattaches the
     * shared caseAdapter.
     */
    private void getCaseList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("lawyerId", lawyerId);
        HttpUtils http = new HttpUtils();
        System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null,
                    R.layout.activity_loading_common);
        }
        progressDialog.show();
        http.send(HttpRequest.HttpMethod.POST,
                ConfigUtils.BASE_URL + "FbbAppLawyerCaseAuthQuery.action", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println("error.toString()===" + error.toString());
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
                        // The list is cleared before the null check, so a null reply also leaves
                        // the case list empty.
                        CaseList.clear();
                        if (responseInfo.result != null) {
                            try {
                                // A reply that is not a JSON array, or an element missing a key,
                                // throws JSONException. The list then holds only the rows added so
                                // far, and the adapter is not reattached.
                                JSONArray allresult = new JSONArray(responseInfo.result);
                                for (int i = 0; i < allresult.length(); i++) {
                                    CaseItem caseItem = new CaseItem();
                                    JSONObject jsonObject = (JSONObject) allresult.opt(i);

                                    caseItem.setTime(jsonObject.getString("caseTime"));
                                    caseItem.setName(jsonObject.getString("caseName"));
                                    caseItem.setMessage(jsonObject.getString("caseDescription"));
                                    // The id kept here is what deleteCase sends as
                                    // lawyerCaseAuth.id.
                                    caseItem.setId(jsonObject.getString("id"));
                                    CaseList.add(caseItem);
                                }
                                // Setting the adapter again makes the list view re-read CaseList
                                // after the rebuild.
                                lv_lawyer_case.setAdapter(caseAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            lv_lawyer_case.setAdapter(caseAdapter);
                        }
                    }
                });
    }

    /**
     * Reads CaseList live, so any change to the list has to be followed by notifyDataSetChanged or
     * setAdapter before the next redraw.
     */
    class CaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CaseList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderCase holder;
            if (convertView == null) {
                holder = new ViewHolderCase();
                convertView = View.inflate(getApplicationContext(),
                        R.layout.case_item, null);
                holder.tv_message = (TextView) convertView.findViewById(R.id.tv_case_message);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_case_time);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_case_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderCase) convertView.getTag();
            }
            // position comes from the list view and stays below getCount, which is
            // CaseList.size().
            holder.tv_message.setText(CaseList.get(position).getMessage());
            holder.tv_time.setText(CaseList.get(position).getTime());
            holder.tv_name.setText(CaseList.get(position).getName());

            return convertView;
        }
    }

    /**
     * Caches a case row's three text views.
     */
    class ViewHolderCase {

        private TextView tv_name, tv_message, tv_time;

    }

    /**
     * Posts lawyerId to the document query and expects a JSON array of objects with docId,
     * docName, docDescription, docPrice, writTypeName and docCategoryId. It rebuilds DocumentList
     * and then attaches a new DocumentAdapter.
     */
    private void getDocumentList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("lawyerId", lawyerId);
        HttpUtils http = new HttpUtils();
        System.out.println("params.getQueryStringParams()==" + params.getQueryStringParams());
        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null,
                    R.layout.activity_loading_common);
        }
        progressDialog.show();
        http.send(HttpRequest.HttpMethod.POST,
                ConfigUtils.BASE_URL + "FbbAppWritQuery.action", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println("error.toString()===" + error.toString());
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
                        // Cleared before the null check, for the same reason as the case list: a
                        // null reply shows an empty list.
                        DocumentList.clear();
                        if (responseInfo.result != null) {
                            try {
                                JSONArray allresult = new JSONArray(responseInfo.result);
                                for (int i = 0; i < allresult.length(); i++) {
                                    DocumentItem documentItem = new DocumentItem();
                                    JSONObject jsonObject = (JSONObject) allresult.opt(i);
                                    // docId becomes the id the preview screen receives.
                                    // writTypeName becomes the "type" value, and docPrice becomes
                                    // the "amount" saved in preferences.
                                    documentItem.setId(jsonObject.getString("docId"));
                                    documentItem.setName(jsonObject.getString("docName"));
                                    documentItem.setMessage(jsonObject.getString("docDescription"));
                                    documentItem.setMoney(jsonObject.getString("docPrice"));
                                    documentItem.setDocClass(jsonObject.getString("writTypeName"));
                                    documentItem.setCategoryId(jsonObject.getString("docCategoryId"));
                                    DocumentList.add(documentItem);
                                }
                                // A fresh adapter is created on each reply, unlike the case list's
                                // shared instance.
                                lv_lawyer_document.setAdapter(new DocumentAdapter());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            lv_lawyer_document.setAdapter(new DocumentAdapter());
                        }
                    }
                });
    }

    /**
     * Caches a document row's name, price and description views.
     */
    class ViewHolderDocument {

        private TextView tv_name, tv_money, tv_message;

    }

    /**
     * Lists DocumentList rows with name, price and description. Like CaseAdapter, it reads the
     * list live and returns null from getItem.
     */
    class DocumentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return DocumentList.size();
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
            ViewHolderDocument holder;
            if (convertView == null) {
                holder = new ViewHolderDocument();
                convertView = View.inflate(getApplicationContext(),
                        R.layout.document_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderDocument) convertView.getTag();
            }
            holder.tv_name.setText(DocumentList.get(position).getName());
            holder.tv_money.setText(DocumentList.get(position).getMoney());
            holder.tv_message.setText(DocumentList.get(position).getMessage());

            return convertView;
        }
    }

    /**
     * Posts the stored user id as bean.id and copies the reply's status, name, portraitImageUrl
     * and lawyerCertificationImageUrl into shared preferences under the keys shown.
     */
    private void getUserMessage() {
        String id = SharePreUtil.getStringData(getApplicationContext(), "userId", "");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bean.id", id);

        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null,
                    R.layout.activity_loading_common);
        }
        progressDialog.show();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                ConfigUtils.BASE_URL + "FbbGetLawyerDetail.action", params,
                new RequestCallBack<String>() {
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
                        System.out.println("responseInfo.result===" + responseInfo.result);
                        // The catch takes any exception and ignores it. Keys saved before a
                        // failing lookup stay saved, and later ones are skipped.
                        if (responseInfo.result != null) {
                            try {
                                JSONObject allresult = new JSONObject(responseInfo.result);
                                String status = allresult.getString("status");
                                SharePreUtil.saveStringData(getApplicationContext(), "status", status);
                                SharePreUtil.saveStringData(getApplicationContext(), "name",
                                        allresult.getString("name"));
                                SharePreUtil.saveStringData(getApplicationContext(), "portraitImageUrl",
                                        allresult.getString("portraitImageUrl"));
                                SharePreUtil.saveStringData(getApplicationContext(),
                                        "lawyer_certification_image_url",
                                        allresult.getString("lawyerCertificationImageUrl"));
                            } catch (Exception e) {
                            }
                        } else {
                            ToastUtils.toast("网络异常");
                        }
                    }
                });
    }

    /**
     * 收藏律师
     */
    private void collectLawyer() {
        // Posts the stored user id and lawyerId to the favourite endpoint. On a "Success" status
        // it adds one to the displayed follower count and switches the favourite icon and text to
        // the favourited state.
        if (progressDialog == null) {
            progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
        }
        progressDialog.show();

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bean.userId",
                SharePreUtil.getStringData(getApplicationContext(), "userId", ""));
        params.addQueryStringParameter("bean.lawyerId", lawyerId);
        http.send(HttpRequest.HttpMethod.POST, ConfigUtils.BASE_URL + "FbbAppFavouriteAdd.action", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request shows a network toast, and followedByMe stays
                        // unchanged, so the user can tap again.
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
                        if (responseInfo.result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String Status = jsonObject.getString("Status");
                                if ("Success".equals(Status)) {
                                    ToastUtils.toast("收藏成功");
                                    // tv_user_store must hold an integer, as set from followCount
                                    // by the detail reply. For example, "12" becomes "13". Only
                                    // the displayed text changes; nothing is re-queried.
                                    int user_store = Integer.valueOf(tv_user_store.getText().toString().trim()) + 1;
                                    tv_user_store.setText(String.valueOf(user_store));
                                    // Setting followedByMe here makes the next tap on the
                                    // favourite area show the toast instead of posting again.
                                    followedByMe = "true";
                                    iv_CollectLawyer.setBackgroundResource(R.drawable.click_stored);
                                    tv_CollectLawyer.setText("已收藏");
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
}
