/*
 * Base activity that registers each screen in the application's activity stack when it is created
 * and removes it when it is destroyed. After the context and keyboard manager are set, it calls
 * the onCreate(Context) hook, which subclasses override and which runs again on every
 * configuration change. It also hides the soft keyboard and shows or closes a progress dialog.
 */
package com.org.bestcandy.candypatient.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.first.work.base.ui.dialog.AppDialog;
import com.org.bestcandy.candypatient.application.CandyApplication;

/***
 * activity基类
 * 
 */

public class BActivity extends AppCompatActivity {

	protected Context mContext;// 上下文
	protected InputMethodManager inputManager;// 软键盘管理类
	Dialog dialog;
	public AppDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, so subclasses should call setContentView after
		// super.onCreate.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		CandyApplication.getApplication().addActivityToStack(this);
		inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		mContext = this;
		onCreate(mContext);
	}

	protected void onCreate(Context mContext) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CandyApplication.getApplication().deleteActivity(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onCreate(mContext);
	}

	protected void hideKeyboard() {
		// Skips the call when the window's soft input mode is state-hidden or when no view has
		// focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public void showProgressDialog() {
		AppDialog mDialog = new AppDialog(mContext);
		dialog = mDialog.getInstance(mContext);
		mDialog.showCantClosProgress(mContext, null);
		dialog.show();
	}

	public void closeProgressDialog() {
		// Dismisses the dialog shown most recently, and does nothing if none was ever shown.
		if( dialog != null){
			dialog.dismiss();
		}
	}
}
