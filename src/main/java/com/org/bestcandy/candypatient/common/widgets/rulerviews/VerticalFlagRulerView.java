/*
 * Vertical ruler whose cursor is a flag. It finds the value under the view's vertical middle and
 * clamps it to minStart..maxEnd the same way VerticalRuler does. It then hands the value to the
 * CursorValueChangedListener and draws a pole with a triangular flag instead of cursor text.
 * Because the cursor is drawn from onDraw, the listener is called on every redraw.
 */
package com.org.bestcandy.candypatient.common.widgets.rulerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 垂直刻度尺(带有旗帜标志的游标)
 * 
 */
public class VerticalFlagRulerView extends VerticalRuler {

	public VerticalFlagRulerView(Context context) {
		super(context);
		cursorPath = new Path();
	}

	public VerticalFlagRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The path is created in each constructor.
		cursorPath = new Path();
		
		// A zero operation width puts the ruler band at the left edge and zeroes the derived arrow
		// and text sizes.
		setOperationWidth(0);
	}

	@Override
	protected void drawCurrentScaleCursor(Canvas canvas, Paint paint) {
		float indexY = getHeight() / 2;
		float currentScale = getCurrentScaleFromDistance(getScrollY()
				+ indexY);

		currentScale = getRoundValue(currentScale);
		
        
		if (isNeedSectionControl) {
			if (currentScale > maxEnd) {
				float deltaY = currentScale - maxEnd;
				deltaY = deltaY * getUnitScaleHeight(); 
				
				indexY = indexY - deltaY;
				currentScale = maxEnd;
			} else if (currentScale < minStart) {
				float deltaY = minStart - currentScale;
				deltaY = deltaY * getUnitScaleHeight(); 
				
				indexY = indexY +deltaY;
				currentScale = minStart;
			}
		}

		canvas.translate(0, getScrollY());

		if (isScaleUnitInteger()) {
			if(null != listener)
			    listener.onCursorValueChanged(currentScale);
		} else {
			if(null != listener)
			    listener.onCursorValueChanged(currentScale);
		}

		cursorPath.reset();
		// The triangle has its right angle at the cursor point, reaching three steps up and four
		// steps to the right, each scaled by getUnitScaleHeight().
		cursorPath.moveTo(0, indexY - 3 * getUnitScaleHeight());
		cursorPath.lineTo(0, indexY);
		cursorPath.lineTo(4 * getUnitScaleHeight(), indexY);
		cursorPath.close();
		
		paint.setColor(Color.parseColor("#99ca5f"));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(20);
		
		// The pole runs from the bottom of the view up to the flag point, and the 20 px stroke
		// sets its thickness.
		canvas.drawLine(0, getHeight(), 0, indexY, paint);

		canvas.drawPath(cursorPath, paint);

	}

	protected Path cursorPath;
	protected CursorValueChangedListener listener;

	public void setListener(CursorValueChangedListener listener) {
		this.listener = listener;
	}

	public interface CursorValueChangedListener {
		void onCursorValueChanged(float value);
	}
}
