package com.hyphenate.easeui;

import android.content.Context;
import android.util.AttributeSet;

/** The round avatar view the chat screens use: the app's CircleImageView under the chat package. */
public class CircleImageView extends com.first.work.base.widget.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
