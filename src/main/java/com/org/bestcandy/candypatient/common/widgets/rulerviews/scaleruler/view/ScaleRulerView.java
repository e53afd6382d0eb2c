/*
 * A horizontal ruler whose value sits under a fixed green centre line. initViewParam sets the
 * limits and clamps the starting value. onTouchEvent turns horizontal drags into value changes,
 * rounded to tenths, and passes each real change to the listener. onDraw draws integer ticks
 * around the current value, one unit every unitWidth pixels, with a taller, labelled tick every 10
 * units.
 */
package com.org.bestcandy.candypatient.common.widgets.rulerviews.scaleruler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.org.bestcandy.candypatient.common.utils.SizeConvert;

/**
 * A horizontal ruler dragged left and right under a fixed centre line; the value under the line
 * is reported, in tenths, between min and max.
 */
public class ScaleRulerView extends View {
	private float value;
	private float maxValue;
	private float minValue;
	private float lastX;
	/**
	 * The number of pixels for one whole unit of value.
	 */
	private final float unitWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnValueChangeListener listener;

	public ScaleRulerView(Context context) {
		this(context, null);
	}

	public ScaleRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		unitWidth = SizeConvert.dip2px(context, 10);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(SizeConvert.dip2px(context, 12));
	}

	public void initViewParam(float defaultValue, float maxValue, float minValue) {
		this.maxValue = maxValue;
		this.minValue = minValue;
		// The start value is clamped into min..max: with 30..200, 75 stays 75 and 250 becomes 200.
		// Note that the parameter order puts max before min.
		this.value = Math.max(minValue, Math.min(defaultValue, maxValue));
		invalidate();
	}

	public float getValue() {
		return value;
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				// This keeps a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging right lowers the value, because the ruler moves with the finger. With
				// unitWidth 30px, a 45px drag to the right takes 1.5 off.
				float newValue = value - (event.getX() - lastX) / unitWidth;
				lastX = event.getX();
				// The value is clamped, then rounded to one decimal; the view redraws and the
				// listener is told only when the result differs.
				newValue = Math.round(Math.max(minValue, Math.min(newValue, maxValue)) * 10) / 10f;
				if (newValue != value) {
					value = newValue;
					invalidate();
					if (listener != null) {
						listener.onValueChange(value);
					}
				}
				break;
		}
		// Returning true for every event keeps the move events coming after the down.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		int h = getHeight();
		paint.setColor(Color.GRAY);
		// Only the integer ticks within half the width on each side are drawn, and never past min
		// or max.
		int first = (int) Math.max(minValue, Math.floor(value - centerX / unitWidth));
		int last = (int) Math.min(maxValue, Math.ceil(value + centerX / unitWidth));
		for (int i = first; i <= last; i++) {
			// Each tick's x is its distance from the value in units, times unitWidth, from the
			// centre.
			float x = centerX + (i - value) * unitWidth;
			boolean tenth = i % 10 == 0;
			canvas.drawLine(x, 0, x, tenth ? h / 2f : h / 4f, paint);
			if (tenth) {
				canvas.drawText(String.valueOf(i), x, h / 2f + paint.getTextSize() + 4, paint);
			}
		}
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(3);
		canvas.drawLine(centerX, 0, centerX, h * 0.6f, paint);
		// The stroke width is reset because the same paint draws the ticks on the next pass.
		paint.setStrokeWidth(0);
	}

	public interface OnValueChangeListener {
		void onValueChange(float value);
	}
}
