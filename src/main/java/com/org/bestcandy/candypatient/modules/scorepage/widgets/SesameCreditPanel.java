/*
 * Draws a score gauge from a SesameModel given through setDataModel, and draws nothing until one
 * is set. angleOf maps a score on the model's totalMin..totalMax scale to an angle on the arc.
 * onDraw uses it for the filled part, each band's label and each band's end tick. Sizes come from
 * one unit of 12dp, while the radius comes from the view's smaller side.
 */
package com.org.bestcandy.candypatient.modules.scorepage.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.org.bestcandy.candypatient.common.utils.SizeConvert;

/**
 * Score gauge: an arc over the model's scale, marked into its bands with their labels, filled up
 * to the user's total, with the total and the model's texts in the middle.
 */
public class SesameCreditPanel extends View {
    /**
     * Android measures angles clockwise from three o'clock, so the arc starts low on the left at
     * 165, runs over the top and ends low on the right at 375, which is 15.
     */
    private static final float START_ANGLE = 165;
    private static final float SWEEP_ANGLE = 210;

    private SesameModel model;
    /**
     * The track and progress paints share an 8dp stroke; only the progress paint has round caps.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SesameCreditPanel(Context context) {
        this(context, null);
    }

    public SesameCreditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = SizeConvert.dip2px(context, 8);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#d6ecfe"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#41a3fc"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataModel(SesameModel model) {
        this.model = model;
        // The model is kept by reference and redrawn now; later changes to it show only after
        // another invalidate.
        invalidate();
    }

    /**
     * On a 0 to 100 scale, 50 gives fraction 0.5 and 165 + 105 = 270, the top of the arc; 120 is
     * clamped to 375 and -10 to 165. An empty or inverted scale puts every value at 165.
     */
    private float angleOf(float value) {
        float span = model.getTotalMax() - model.getTotalMin();
        float fraction = span <= 0 ? 0 : (value - model.getTotalMin()) / span;
        return START_ANGLE + SWEEP_ANGLE * Math.max(0, Math.min(1, fraction));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (model == null) {
            return;
        }
        float small = SizeConvert.dip2px(getContext(), 12);
        float cx = getWidth() / 2f;
        // The centre sits one unit below the view's middle, and the radius leaves two units of
        // margin for the stroke and the ticks.
        float cy = getHeight() / 2f + small;
        float radius = Math.min(getWidth(), getHeight()) / 2f - small * 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The sweep is the clamped angle minus the start, from 0 at the minimum to 210 at the
        // maximum.
        canvas.drawArc(oval, START_ANGLE, angleOf(model.getUserTotal()) - START_ANGLE, false, progressPaint);

        // Band labels inside the arc at each band's middle, a tick at each band's end.
        textPaint.setTextSize(small * 0.8f);
        float labelRadius = radius - small * 1.5f;
        for (SesameItemModel item : model.getSesameItemModels()) {
            double middle = Math.toRadians(angleOf((item.getMin() + item.getMax()) / 2f));
            // drawText's y is the baseline, so the label is pushed down a third of a unit to sit
            // near its point. Screen y grows downward, matching the clockwise angles, so sin is
            // added to cy.
            canvas.drawText(item.getArea() == null ? "" : item.getArea(),
                    cx + (float) (labelRadius * Math.cos(middle)),
                    cy + (float) (labelRadius * Math.sin(middle)) + small / 3, textPaint);
            double end = Math.toRadians(angleOf(item.getMax()));
            // Each tick crosses the arc radially, from half a unit inside the radius to half a
            // unit outside it.
            canvas.drawLine(cx + (float) ((radius - small / 2) * Math.cos(end)), cy + (float) ((radius - small / 2) * Math.sin(end)),
                    cx + (float) ((radius + small / 2) * Math.cos(end)), cy + (float) ((radius + small / 2) * Math.sin(end)), textPaint);
        }

        textPaint.setTextSize(small);
        drawText(canvas, model.getFirstText(), cx, cy - small * 4);
        drawText(canvas, model.getTopText(), cx, cy - small * 2.5f);
        textPaint.setTextSize(small * 3);
        canvas.drawText(String.valueOf(model.getUserTotal()), cx, cy + small / 2, textPaint);
        textPaint.setTextSize(small);
        drawText(canvas, model.getAssess(), cx, cy + small * 2);
        drawText(canvas, model.getFourText(), cx, cy + small * 3.5f);
    }

    /**
     * Skips null or empty text, so an unset line leaves its row blank.
     */
    private void drawText(Canvas canvas, String text, float x, float y) {
        if (text != null && !text.isEmpty()) {
            canvas.drawText(text, x, y, textPaint);
        }
    }
}
