/*
 * Waiting screen that shows the lawyer count and domain name taken from the launching intent's
 * bundle extra, saves the domain name in shared preferences and plays a loading animation. A
 * daemon Timer posts an empty message to the Handler once a second. The Handler opens
 * NoticeLawyerListActivity and finishes once enough uptime has passed since onCreate. onDestroy
 * cancels the timer.
 */
package com.galrinor.fbb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.SharePreUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示已通知的律师数量，等待3秒以上后跳转到律师列表界面
 */
public class NewNoticeActivity extends BaseActivity {

    private ImageView iv_Animation;
    private TextView tv_NotifyedAmount;
    /**
     * Both times come from uptimeMillis, which does not advance while the device is in deep sleep.
     */
    private long startTime;
    private long goTime;
    private Timer timer;
    private TextView tv_law_type;
    // 通过Handler来实现定时任务
    private Handler handler = new Handler() {
        // The Handler is created while the activity is constructed on the main thread, so this
        // runs on the UI thread even though the ticks come from the timer's own thread.
        @Override
        public void handleMessage(Message msg) {
            goTime = SystemClock.uptimeMillis();
            // Integer division drops the remainder, so at least 4000 ms must have passed: a tick
            // at 3.9 s gives 3, which is not above 3. Because startTime is taken just before the
            // timer is scheduled, the jump in practice happens on the fourth tick, a little over 4
            // s after onCreate.
            if ((goTime - startTime) / 1000 > 3) {
                Intent intent = new Intent(getApplicationContext(), NoticeLawyerListActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_notice_activity);
        startTime = SystemClock.uptimeMillis();
        // The launching intent must carry a Bundle under "bundle"; without it, bundle is null and
        // the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String LawyerCount = bundle.getString("LawyerCount");
        initView();
        tv_NotifyedAmount.setText(LawyerCount);

        final Animation loadingAnimation = AnimationUtils.loadAnimation(
                this, R.anim.anim_loading);
        iv_Animation.setAnimation(loadingAnimation);

        iv_Animation.post(new Runnable() { // 所有方法引用本地变量的时候都需要设置成final
            @Override
            public void run() {
                loadingAnimation.start();
            }
        });

        String childrenDomainName = bundle.getString("childrenDomainName");

        SharePreUtil.saveStringData(getApplicationContext(),
                "childrenDomainName", childrenDomainName);

        initTimerTask();
        tv_law_type.setText(childrenDomainName + "律师");

    }

    private void initView() {
        iv_Animation = (ImageView) findViewById(R.id.iv_animation);
        tv_NotifyedAmount = (TextView) findViewById(R.id.tv_notifyed_amount);

        tv_law_type = (TextView) findViewById(R.id.tv_law_type);
    }


    // 屏蔽所有按键，包括返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;

            default:
                break;
        }
        // Returning true marks every key as handled, so Back does nothing and the screen can only
        // be left through the timed jump.
        return true;
    }

    private void initTimerTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                handler.sendEmptyMessage(0);
            }
        };
        // Passing true makes the timer thread a daemon, so it does not keep the process alive on
        // its own.
        timer = new Timer(true);
        // 1秒后开始执行run,并每历时1秒后再执行1次run方法，直到timer结束
        timer.schedule(task, 1000, 1 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {

            timer.cancel();
            timer = null;
        }
    }
}
