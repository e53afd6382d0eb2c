/*
 * A plain Dialog subclass that only passes a context, and optionally a theme resource id, to the
 * platform constructors.
 */
package com.org.bestcandy.candypatient.common.dialogs;

import android.app.Dialog;
import android.content.Context;

public class DialogView extends Dialog {

	public DialogView(Context context, int theme) {
		super(context, theme);
	}

	public DialogView(Context context) {
		super(context);
	}

}
