/*
 * Subclass of the common NoScrollGridView that adds nothing and only passes both constructors
 * through, so this package can refer to it by its own name.
 */
package com.org.bestcandy.candypatient.modules.measurepage.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shop's name for the app's NoScrollGridView.
 */
public class NoScrollGridView extends com.org.bestcandy.candypatient.common.widgets.gridview.NoScrollGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
