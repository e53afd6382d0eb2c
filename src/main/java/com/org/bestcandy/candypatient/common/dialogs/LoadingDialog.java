package com.org.bestcandy.candypatient.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.first.work.baseui.R;

/**
 * Progress dialog without text, shown while a request runs. showDialog only builds it; callers
 * show() it and cancel() it when the reply comes.
 */
public class LoadingDialog extends Dialog {

	private LoadingDialog(Context context) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
		v.findViewById(R.id.tv_dialog_notic).setVisibility(View.GONE);
		setContentView(v);
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog showDialog(Context context) {
		return new LoadingDialog(context);
	}
}
