/*
 * Main screen hosting three tabs (home, documents, discover) in one container, plus an avatar
 * button. All three fragments are added once in onCreate and only hidden or shown afterwards, so
 * each keeps its views and state when switching. current tracks the visible fragment, and showTab
 * is the single place that changes it and recolours the tab labels. Back presses go to the visible
 * fragment first, and the activity closes only when the fragment reports the press unhandled.
 */
package com.galrinor.fbb.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.activity.LoginActivity;
import com.galrinor.fbb.activity.PersonalCenterActivity;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ActivityList;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

/**
 * 主界面：首页、文书、发现三个页签，右上角进入个人中心
 */
public class FragmentMainActivity extends BaseActivity implements View.OnClickListener {

	private HomeFragment homeFragment;
	private DocumentFragment documentFragment;
	private DiscoverFragment discoverFragment;
	private Fragment current;
	private TextView[] tabs;
	private RoundImageView riv_avatar;
	/** 首页的 handler：150 清除问题，151 填入问题 (JumpCode) */
	private Handler homeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_main_activity);
		ActivityList.activityList.add(this);
		homeFragment = new HomeFragment();
		documentFragment = new DocumentFragment();
		discoverFragment = new DiscoverFragment();
		// Must run before showTab, which expects all three fragments to already be in the manager.
		getFragmentManager().beginTransaction().add(R.id.fl_content, homeFragment)
				.add(R.id.fl_content, documentFragment).add(R.id.fl_content, discoverFragment)
				.hide(documentFragment).hide(discoverFragment).commit();
		// Set before showTab(0) because showTab hides current. On this first call, hide and show
		// target the same fragment, and it ends up shown.
		current = homeFragment;
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_home),
				(TextView) findViewById(R.id.tv_document), (TextView) findViewById(R.id.tv_discover) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		riv_avatar = (RoundImageView) findViewById(R.id.riv_avatar);
		findViewById(R.id.ll_avatar).setOnClickListener(this);
		showTab(0);
	}

	public void setHandler(Handler handler) {
		homeHandler = handler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads in onResume so a portrait changed on another screen appears on return. An empty
		// saved address shows the default image.
		ImageLoaderUtils.setAsynImg(context, SharePreUtil.getStringData(context, "portImageUrl", ""),
				riv_avatar, R.drawable.aver, R.drawable.aver, R.drawable.aver);
	}

	private void showTab(int index) {
		// Indexes 0, 1 and 2 must follow the same order as the tabs array so each label matches
		// its fragment.
		Fragment[] fragments = { homeFragment, documentFragment, discoverFragment };
		getFragmentManager().beginTransaction().hide(current)
				.show(fragments[index]).commit();
		current = fragments[index];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.use : R.color.unuse));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home:
			showTab(0);
			break;
		case R.id.tv_document:
			showTab(1);
			break;
		case R.id.tv_discover:
			showTab(2);
			break;
		case R.id.ll_avatar:
			// A missing login flag counts as logged out and leads to the login screen.
			if (SharePreUtil.getBooleanData(context, "login", false)) {
				startActivity(new Intent(this, PersonalCenterActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Each fragment returns true when it has consumed the press itself.
		boolean handled = current == homeFragment ? homeFragment.onBackPressed()
				: current == documentFragment ? documentFragment.onBackPressed()
						: discoverFragment.onBackPressed();
		if (!handled) {
			super.onBackPressed();
		}
	}
}
