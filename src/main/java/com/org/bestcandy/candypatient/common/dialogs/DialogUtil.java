package com.org.bestcandy.candypatient.common.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Common two-button dialogs. The left button calls doLeftBtn and the right one doRightBtn; both
 * close the dialog.
 */
public class DialogUtil {

	/**
	 * Builds the dialog without showing it. cancelable lets the back key and a tap outside close it
	 * without calling either callback.
	 */
	public static Dialog showCommonDialogCanDismiss(Context context, final DialogCallBack callBack,
			String title, String message, String leftText, String rightText, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callBack.doLeftBtn();
			}
		});
		builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callBack.doRightBtn();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}
}
