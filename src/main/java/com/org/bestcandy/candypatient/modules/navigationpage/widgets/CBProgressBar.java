package com.org.bestcandy.candypatient.modules.navigationpage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar showing how much of the phone's storage is used (progress out of max).
 */
public class CBProgressBar extends ProgressBar {

	public CBProgressBar(Context context) {
		this(context, null);
	}

	public CBProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
