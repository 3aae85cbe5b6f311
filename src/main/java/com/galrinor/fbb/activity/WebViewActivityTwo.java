/*
 * Loads the URL passed in the starting intent's "bundle" extra into a WebView with JavaScript and
 * zoom enabled.
 */
package com.galrinor.fbb.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.base.BaseActivity;
import com.galrinor.fbb.utils.ActivityList;

public class WebViewActivityTwo extends BaseActivity{
	
	private WebView web_view;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityList.activityList.add(this);
		setContentView(R.layout.activity_webview_two);
		// The intent must carry a Bundle extra named "bundle"; without it getBundleExtra returns
		// null and this line throws a NullPointerException.
		url = this.getIntent().getBundleExtra("bundle").getString("url");
		initView();
	}
	
	private void initView(){
		System.out.println("111111111111111");
		web_view =(WebView)findViewById(R.id.view);
		WebSettings webSettings = web_view.getSettings();
		// Built-in controls and zoom support are both set so the page can be zoomed.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		web_view.loadUrl(url);
	}
	
	
}
