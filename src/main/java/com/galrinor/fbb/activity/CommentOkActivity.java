/*
 * Shows a completion screen after a comment is posted, with the stored avatar and four share
 * buttons. The WeChat friend, WeChat Moments and Sina Weibo icons each build a webpage share from
 * the same title, text, image and link values and hand it to ShareSDK, with this activity
 * registered as the result listener. ShareSDK reports the outcome through onComplete, onError or
 * onCancel. Each of these only posts a message code through UIHandler, and handleMessage then
 * turns that code into a toast. The QQ icon only shows a notice, and the back bar closes the
 * screen.
 */
package com.galrinor.fbb.activity;

import com.galrinor.fbb.utils.ConfigUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.utils.ToastUtils;
import com.galrinor.fbb.view.RoundImageView;

import java.util.HashMap;

public class CommentOkActivity extends BaseActivity implements View.OnClickListener,
        Handler.Callback, PlatformActionListener {

    private LinearLayout ll_return;
    private TextView tv_iv_title;
    private RoundImageView riv_avatar;
    private ImageView iv_weixin_friend; // 微信好友
    private ImageView iv_qq_share;// qq好友
    private ImageView iv_weixin_circle; // 微信朋友圈
    private ImageView iv_sina_share;// 新浪微博
    /**
     * Message codes passed from the ShareSDK callbacks to handleMessage through UIHandler;
     * handleMessage has cases only for USERID_FOUND, AUTH_CANCEL, AUTH_ERROR and AUTH_COMPLETE.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added; the layout supplies its own title bar in tv_iv_title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_ok_activity);
        ActivityList.activityList.add(this);
        // initView must run before setData, because setData writes into tv_iv_title and
        // riv_avatar, which stay null until they are found here.
        initView();
        setData();
    }

    private void setData() {
        tv_iv_title.setText("评论完成页");
        // The avatar URL comes from shared preferences under "portImageUrl", with an empty-string
        // default, and the same default_avatar drawable is passed for all three image arguments.
        ImageLoaderUtils.setAsynImg(context, SharePreUtil.getStringData(getApplicationContext(), "portImageUrl", ""), riv_avatar,
                R.drawable.default_avatar, R.drawable.default_avatar,
                R.drawable.default_avatar);
    }

    private void initView() {
        iv_weixin_friend = (ImageView) findViewById(R.id.iv_weixin_friend);
        iv_qq_share = (ImageView) findViewById(R.id.iv_qq_share);
        iv_weixin_circle = (ImageView) findViewById(R.id.iv_weixin_circle);
        iv_sina_share = (ImageView) findViewById(R.id.iv_sina_share);
        iv_weixin_friend.setOnClickListener(this);
        iv_qq_share.setOnClickListener(this);
        iv_weixin_circle.setOnClickListener(this);
        iv_sina_share.setOnClickListener(this);
        tv_iv_title = (TextView) findViewById(R.id.tv_iv_title);
        riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        // The back bar has its own anonymous listener, so it never reaches the onClick switch
        // below.
        ll_return.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Only the four share icons registered in initView are dispatched here; any other id falls
        // to default.
        switch (view.getId()) {
            // 微信好友
            case R.id.iv_weixin_friend:
                Toast.makeText(getApplicationContext(), "微信", Toast.LENGTH_SHORT).show();
                // Builds a webpage share whose title and text are fixed strings and whose
                // thumbnail and target link come from ConfigUtils.
                Wechat.ShareParams wechatParams = new Wechat.ShareParams();
                wechatParams.setTitle("法帮帮");
                wechatParams.setShareType(Platform.SHARE_WEBPAGE);
                wechatParams.setText("轻轻点一下，律师在身旁，赶快装个法帮帮！");
                wechatParams.setImageUrl(ConfigUtils.ShareImageUrl);
                wechatParams.setUrl(ConfigUtils.ShareUrl);
                // This branch looks the platform up by string name with a context, while the other
                // branches use a NAME constant and no context.
                Platform wechatPlatform = ShareSDK.getPlatform(getApplicationContext(), "Wechat");
                wechatPlatform.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                wechatPlatform.share(wechatParams);
                break;
            // qq
            case R.id.iv_qq_share:
                // QQ sharing is not wired to ShareSDK; this branch only shows a toast.
                ToastUtils.toast("敬请关注，正在开发中！");
                break;
            // 微信朋友圈
            case R.id.iv_weixin_circle:
                Toast.makeText(getApplicationContext(), "微信朋友圈", Toast.LENGTH_SHORT).show();
                Wechat.ShareParams momentsParams = new Wechat.ShareParams();
                momentsParams.setShareType(Wechat.SHARE_WEBPAGE);
                momentsParams.setTitle("法帮帮");
                momentsParams.setText("轻轻点一下，律师在身旁，赶快装个法帮帮！");
                momentsParams.setImageUrl(ConfigUtils.ShareImageUrl);
                momentsParams.setUrl(ConfigUtils.ShareUrl);

                // Moments uses the WechatMoments platform but fills the same Wechat.ShareParams
                // type as the friend branch.
                Platform momentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                momentsPlatform.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                momentsPlatform.share(momentsParams);
                break;
            // 新浪微博
            case R.id.iv_sina_share:
                Toast.makeText(getApplicationContext(), "新浪", Toast.LENGTH_SHORT).show();
                // Wechat.ShareParams is reused for Sina Weibo, and no share type is set here,
                // unlike the two WeChat branches.
                Wechat.ShareParams spSina = new Wechat.ShareParams();
                spSina.setTitle("法帮帮");
                spSina.setText("轻轻点一下，律师在身旁，赶快装个法帮帮！");
                spSina.setImageUrl(ConfigUtils.ShareImageUrl);
                spSina.setUrl(ConfigUtils.ShareUrl);
                Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinaPlatform.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                sinaPlatform.share(spSina);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for the codes posted by the three callbacks below; MSG_LOGIN and unknown codes fall
        // through without a toast.
        switch (msg.what) {
            case MSG_USERID_FOUND:
                Toast.makeText(this, "没有找到用户的id", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_CANCEL:
                Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                break;
            case MSG_AUTH_ERROR:
                Toast.makeText(this, "分享错误", Toast.LENGTH_LONG).show();
                break;
            case MSG_AUTH_COMPLETE:
                Toast.makeText(this, "三方分享成功", Toast.LENGTH_LONG).show();
                break;
        }
        // Returns false for every code, including the ones handled above.
        return false;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The ShareSDK callbacks do not show UI themselves: each posts a code through UIHandler,
        // and the toast appears from handleMessage. The action and the throwable are dropped.
        UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

        // The result map from the platform is ignored; only the success code is posted.
        UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
    }
}
