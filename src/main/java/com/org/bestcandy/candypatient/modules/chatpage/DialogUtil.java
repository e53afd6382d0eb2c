package com.org.bestcandy.candypatient.modules.chatpage;

import android.app.Dialog;
import android.content.Context;

/** The chat screens' name for the app's common two-button dialog; the caller shows it. */
public class DialogUtil {

	public static Dialog showCommonDialog(Context context, DialogCallBack callBack, String title, String message,
			String leftText, String rightText, boolean cancelable) {
		return com.org.bestcandy.candypatient.common.dialogs.DialogUtil.showCommonDialogCanDismiss(context, callBack,
				title, message, leftText, rightText, cancelable);
	}
}
