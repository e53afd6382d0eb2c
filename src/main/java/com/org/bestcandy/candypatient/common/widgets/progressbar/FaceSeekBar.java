/*
 * Draws a normal seek bar and then, when targetDot is not negative, an orange dot on the track at
 * that fraction of the padded width. setTargetDot stores the fraction and invalidates.
 */
package com.org.bestcandy.candypatient.common.widgets.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that also marks a target point, given as a fraction (0..1) of the bar's length.
 */
public class FaceSeekBar extends SeekBar {
    /**
     * A value of -1, or any negative value, hides the dot.
     */
    private float targetDot = -1;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FaceSeekBar(Context context) {
        this(context, null);
    }

    public FaceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.rgb(0xff, 0x98, 0x00));
    }

    public void setTargetDot(float targetDot) {
        this.targetDot = targetDot;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (targetDot >= 0) {
            float length = getWidth() - getPaddingLeft() - getPaddingRight();
            // Fractions above 1 are capped, so the dot stops at the right end. For a width of 300
            // with 20px padding on each side and 0.25: length 260, x = 20 + 65 = 85.
            float x = getPaddingLeft() + length * Math.min(targetDot, 1f);
            // The dot is centred vertically, with a radius of a sixth of the view height.
            canvas.drawCircle(x, getHeight() / 2f, getHeight() / 6f, dotPaint);
        }
    }
}
