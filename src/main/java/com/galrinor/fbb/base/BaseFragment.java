/*
 * Base for fragments, with shared fields for the root view, context, loading dialog and a Bundle
 * of page-to-page parameters. Subclasses must answer back presses.
 */
package com.galrinor.fbb.base;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseFragment extends Fragment {

	protected View thisView;
	protected Context context;
	protected Dialog progressDialog;
	/** 页面间传递的参数 */
	protected Bundle paras = new Bundle();

	public Dialog alertProgressDialog(String msg, int layoutId) {
		// Builds the dialog on getActivity(), so call this only while the fragment is attached.
		return BaseActivity.newDialog(getActivity(), msg, layoutId);
	}

	/** 返回键: 已处理返回 true */
	protected abstract boolean onBackPressed();
}
