/*
 * Base for the app's activities. It keeps the activity as context and exposes the runtime subclass
 * name as TAG. In onCreate it builds a titleless loading dialog that touches outside cannot
 * dismiss, and leaves it unshown. newDialog is package-level and static so BaseFragment builds
 * exactly the same dialog.
 */
package com.galrinor.fbb.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galrinor.fbb.R;

public class BaseActivity extends Activity {

	protected final String TAG = getClass().getSimpleName();
	protected Context context;
	/** 加载进度框, onCreate 中已创建 */
	protected Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);
	}

	/** 以 layoutId 为内容的进度框 (不自动显示), msg 不为空时替换其文字 */
	public Dialog alertProgressDialog(String msg, int layoutId) {
		return newDialog(this, msg, layoutId);
	}

	static Dialog newDialog(Context context, String msg, int layoutId) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		dialog.setCanceledOnTouchOutside(false);
		// Layouts without tv_loading still work; their text is then left as the layout defines it.
		TextView tv = (TextView) dialog.findViewById(R.id.tv_loading);
		if (msg != null && tv != null) {
			tv.setText(msg);
		}
		return dialog;
	}

	public void alertToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
