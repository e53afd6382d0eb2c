/*
 * A corner label of default size 48dp square. onDraw fills the top-left half with a blue right
 * triangle. It then rotates the canvas by -45 degrees about a point a third of the way in and
 * writes the white text there, parallel to the slanted edge. The text comes from the android:text
 * attribute or from setText.
 */
package com.org.bestcandy.candypatient.common.widgets.rulerviews.scaleruler.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.org.bestcandy.candypatient.common.utils.SizeConvert;

/**
 * A corner label: a triangle in the top left corner with its text written along the slant.
 */
public class SlantedTextView extends View {
	private String text = "";
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlantedTextView(Context context) {
		this(context, null);
	}

	public SlantedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgPaint.setColor(Color.rgb(0x21, 0x96, 0xf3));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(SizeConvert.dip2px(context, 12));
		// Reads the standard android:text attribute; the TypedArray is recycled before the value
		// is used.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
		CharSequence attrText = a.getText(0);
		a.recycle();
		if (attrText != null) {
			text = attrText.toString();
		}
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = SizeConvert.dip2px(getContext(), 48);
		// resolveSize gives 48dp for wrap_content, the given size for an exact spec, and the
		// smaller of the two under an at-most limit.
		setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shorter side is used so the triangle stays right-isosceles in a non-square view.
		float side = Math.min(getWidth(), getHeight());
		Path triangle = new Path();
		triangle.moveTo(0, 0);
		triangle.lineTo(side, 0);
		triangle.lineTo(0, side);
		triangle.close();
		canvas.drawPath(triangle, bgPaint);
		canvas.save();
		// The point (side/3, side/3) lies inside the triangle. save and restore keep the rotation
		// from affecting anything drawn later.
		canvas.rotate(-45, side / 3, side / 3);
		// Adding a third of the text size to the baseline roughly centres the glyphs on the
		// rotation point.
		canvas.drawText(text, side / 3, side / 3 + textPaint.getTextSize() / 3, textPaint);
		canvas.restore();
	}
}
