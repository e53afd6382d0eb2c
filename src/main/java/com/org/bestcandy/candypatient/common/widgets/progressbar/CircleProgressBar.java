/*
 * Draws a grey full ring, then a blue arc from twelve o'clock whose sweep is currentProgress out
 * of 100, and the number centred inside. setCurrentProgress only stores the value and invalidates.
 * All geometry and the text size are worked out again in onDraw from the current view size.
 */
package com.org.bestcandy.candypatient.common.widgets.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the current progress out of 100 (the health score),
 * with the number in its middle.
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;
    /**
     * The value is not clamped to 0..100; the sweep is simply 360 * value / 100.
     */
    private int currentProgress = 0;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.parseColor("#e0e0e0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(8 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#41a3fc"));
        textPaint.setColor(Color.parseColor("#41a3fc"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // A stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // ring inside the square.
        float inset = ringPaint.getStrokeWidth() / 2;
        // This centres the square along the longer side. For a 200x120 view with a 16px stroke:
        // size 120, inset 8, left = 40 + 8 = 48, so the oval spans 48..152 across.
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // An angle of -90 is the top; a progress of 75 gives a clockwise sweep of 270 degrees.
        canvas.drawArc(oval, -90, 360f * currentProgress / MAX, false, progressPaint);
        textPaint.setTextSize(size / 3);
        // ascent is negative and descent is positive, so subtracting half their sum from the
        // centre puts the glyphs midway vertically.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(currentProgress), oval.centerX(), baseline, textPaint);
    }
}
