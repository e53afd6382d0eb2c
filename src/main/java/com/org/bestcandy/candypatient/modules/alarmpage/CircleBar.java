/*
 * A ring that fills with a green arc over time. update sets the text and starts a linear
 * ValueAnimator from 0 to 360 over time milliseconds. Each frame stores the angle in sweepAngle
 * and invalidates. onDraw draws the grey ring, the arc from twelve o'clock and the number. A
 * running animation is cancelled by the next update or when the view is detached.
 */
package com.org.bestcandy.candypatient.modules.alarmpage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring with a number in its middle; update(value, time) shows value and fills the ring
 * clockwise from the top over time milliseconds.
 */
public class CircleBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The arc angle in degrees, 0..360; it keeps its last value after the animation ends, so the
     * ring stays full.
     */
    private float sweepAngle;
    private String text = "";
    private ValueAnimator animator;

    public CircleBar(Context context) {
        this(context, null);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void update(int value, int time) {
        text = String.valueOf(value);
        // Cancelling first stops an older animator from also writing sweepAngle.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 360);
        // The duration is in milliseconds; the interpolator makes the arc grow at a constant rate.
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the updates to a view that is off screen.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke scales with size. For a size of 120 the stroke is 10 and the oval is inset by
        // a full stroke, spanning 10..110, so the ring's outer edge ends 5px inside the square.
        float stroke = size / 12;
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawOval(oval, ringPaint);
        canvas.drawArc(oval, -90, sweepAngle, false, arcPaint);
        textPaint.setTextSize(size / 4);
        // Adding a third of the text size to the centre roughly centres the number vertically.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
