/*
 * Abstract vertical ruler view that turns a touch position into a value between mScaleStart and
 * mScaleEnd, stepping by scaleUnitValue, and reports it to an optional listener. Subclasses draw
 * the frame and the scale marks, and then the base class draws a round cursor at the current
 * value. onDraw wraps each of these steps in its own canvas save and restore. The current value
 * lives in mCurrentScale, which touches or setCurrentScalesIndex write and which the cursor and
 * the getters read. Rounding follows the number of decimal places in the unit step, cached in two
 * fields that setScaleUnitValue resets.
 */
package com.org.bestcandy.candypatient.common.widgets.rulerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class VerticalRulerView extends View {
    /**
     * Measured size, copied in onMeasure; both stay 0 until the first measure pass, so the
     * height-based conversions fall back until then.
     */
    protected int mHeight,mWidth;

    public interface OnRulerChangedListener {
        void onRulerChanges(float accurateScale, float roundScale);
    }

    /**
     * Value range that the ruler's height spans; scaleUnitValue is the step between two marks, and
     * its decimal places set the rounding precision.
     */
    protected float mScaleStart, mScaleEnd;
    protected float scaleUnitValue = 1;
    protected String scaleUnitText = "";

    protected float mCurrentScale;
    /**
     * Caches for getEffitivePosition and getEffitiveBaseNum, where 0 means not yet computed.
     */
    protected int effitivePosition = 0;
    protected int effitiveBaseNum = 0;

    protected boolean isNeedCursor = true;

    /**
     * Filled lazily from the width while still 0: bigger is mWidth / 3 and smaller is half of
     * bigger, unless a subclass sets them.
     */
    private float mBiggerScale;
    private float mSmallerScale;

    private int ruler_stroke_color = Color.parseColor("#dfdfdf");
    private int ruler_fill_color = Color.parseColor("#ffa500");
    private int ruler_scale_color = Color.WHITE;
    private int ruler_scale_textcolor = Color.WHITE;

    private OnRulerChangedListener listener;
    protected Paint rulerScalePaint,rulerStructPaint,rulerCursorPaint;

    public VerticalRulerView(Context context) {
        super(context);
        initWidgets();
    }

    public VerticalRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets();
    }

    private void initWidgets() {
        rulerScalePaint = new Paint();
        rulerScalePaint.setColor(Color.WHITE);
        rulerScalePaint.setStyle(Paint.Style.STROKE);
        rulerScalePaint.setStrokeWidth(3);
        rulerScalePaint.setTextAlign(Paint.Align.CENTER);
        rulerScalePaint.setAntiAlias(true);

        rulerStructPaint = new Paint();
        rulerStructPaint.setAntiAlias(true);

        rulerCursorPaint = new Paint();
        rulerCursorPaint.setAntiAlias(true);

        mBiggerScale = 0;
        mSmallerScale = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
        // Text size follows the width, e.g. a 120 px wide ruler gets 30 px labels.
        rulerScalePaint.setTextSize(mWidth / 4);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Keeps scrolling parents from taking the gesture, so vertical drags stay with the ruler.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // Hook for subclasses, called before the value is recomputed; it does nothing here.
        ratioTracer(event);

        // Down, move and up all recompute the value from the finger's Y on the scrolled scale, so
        // the listener also fires on the initial touch.
        float currScales = getCurrentScaleFromDistance(event.getY() + getScrollY());

        this.postInvalidate();

        if (listener != null)
            listener.onRulerChanges(currScales, getCurrentRoundScales());
        return true;
    }

    public final boolean isNeedCursor() {
        return isNeedCursor;
    }

    public final void setIsNeedCursor(boolean value) {
        isNeedCursor = value;
    }

    public final void setRulerStrokeColor(int color) {
        this.ruler_stroke_color = color;
    }

    public final int getRulerStrokeColor() {
        return ruler_stroke_color;
    }

    public final void setRulerFillColor(int color) {
        this.ruler_fill_color = color;
    }

    public final int getRulerFillColor() {
        return ruler_fill_color;
    }

    public final void setRulerScaleColor(int color) {
        ruler_scale_color = color;
    }

    public final int getRulerScaleColor() {
        return ruler_scale_color;
    }

    public final void setRulerScaleTextColor(int color) {
        ruler_scale_textcolor = color;
    }

    public final int getRulerScaleTextColor() {
        return ruler_scale_textcolor;
    }

    public final void setScaleUnitText(String text) {
        scaleUnitText = text;
    }

    public final String getScaleUnitText() {
        return scaleUnitText;
    }

    public final void setScaleUnitValue(float value) {
        // Clears both precision caches so that the next rounding recomputes them for the new step.
        scaleUnitValue = value;
        effitiveBaseNum = 0;
        effitivePosition = 0;
    }

    public final float getScaleUnitValue() {
        return scaleUnitValue;
    }

    public final void setOnRulerChangedListener(
            OnRulerChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each step runs between save and restore so that translations made by one do not shift
        // the next; the cursor is drawn last, on top.
        canvas.save();
        drawRulerStruct(canvas, rulerStructPaint);
        canvas.restore();
        canvas.save();
        drawRulerScales(canvas, rulerScalePaint);
        canvas.restore();
        if (isNeedCursor) {
            canvas.save();
            drawCurrentScaleCursor(canvas, rulerCursorPaint);
            canvas.restore();
        }
    }

    public final void setScaleStart(float value) {
        mScaleStart = value;
    }

    public final void setScaleEnd(float value) {
        mScaleEnd = value;
    }

    /**
     * Number of steps across the range, rounded, e.g. 0 to 10 by 0.5 gives 20.
     */
    protected int getTotalScalesNum() {
        return Math.round((mScaleEnd - mScaleStart) / getScaleUnitValue());
    }

    protected float getUnitScaleHeight() {
        if (getTotalScalesNum() <= 0)
            return 0;
        // Both operands are int, so the division truncates: 510 px over 20 steps gives 25 px per
        // step.
        return mHeight / getTotalScalesNum();
    }

    protected float getCurrentScaleFromDistance(float dist) {
        // With no steps or no measured height, the value is left unchanged.
        if (getUnitScaleHeight() == 0) {
            return mCurrentScale;
        }
        // Maps a Y position to a value; onTouchEvent adds getScrollY and this subtracts it again,
        // so the net input is the touch Y. Example: Y 100, 25 px per step, step 0.5 and start 0
        // give 100 / 25 * 0.5 + 0 = 2.0.
        mCurrentScale = ((dist - this.getScrollY()) / getUnitScaleHeight())
                * getScaleUnitValue() + mScaleStart;
        return mCurrentScale;
    }

    protected void ratioTracer(MotionEvent event) {
    }

    /**
     * Inverse of the touch mapping plus one extra step, e.g. value 2.0, start 0, step 0.5 and 25
     * px per step give (2.5 / 0.5) * 25 = 125 px.
     */
    protected float getCurrentScaleHeight() {
        return ((mCurrentScale - mScaleStart + scaleUnitValue) / getScaleUnitValue())
                * getUnitScaleHeight();
    }

    public final float getCurrentAccurateScales() {
        return mCurrentScale;
    }

    public final float getCurrentRoundScales() {
        float roundCurrScales = getRoundValue(mCurrentScale);
        return roundCurrScales;
    }

    /**
     * Integer steps round to a whole number; otherwise the value rounds to the step's decimal
     * places, e.g. step 0.5 gives base 10, so 2.37 becomes 24 / 10 = 2.4.
     */
    protected final float getRoundValue(float value) {
        float roundCurrScales = 0;
        if (isScaleUnitInteger())
            roundCurrScales = Math.round(value);
        else
            roundCurrScales = ((float) Math.round(value * getEffitiveBaseNum()))
                    / getEffitiveBaseNum();
        return roundCurrScales;
    }

    /**
     * Sets the value directly, with no rounding, redraw or listener call.
     */
    public final void setCurrentScalesIndex(float index) {
        mCurrentScale = index;
    }

    protected float getBiggerScale() {
        if (mBiggerScale == 0)
            mBiggerScale = mWidth / 3;
        return mBiggerScale;
    }

    protected void setBiggerScale(int value) {
        mBiggerScale = value;
    }

    protected void setSmallerScale(int value) {
        mSmallerScale = value;
    }

    protected float getSmallerScale() {
        if (mSmallerScale == 0)
            mSmallerScale = getBiggerScale() / 2;
        return mSmallerScale;
    }

    protected abstract void drawRulerStruct(Canvas canvas, Paint rulerStructPaint);

    protected abstract boolean isCurrentScaleBigger(int index);

    protected abstract void drawRulerScales(Canvas canvas, Paint rulerScalePaint);

    protected void drawCurrentScaleCursor(Canvas canvas, Paint paint) {
        // The cursor is a circle of radius 10 at x 15, moved down to the current value's height;
        // the save and restore in onDraw undo this translation.
        float y = getCurrentScaleHeight();
        canvas.translate(0, y);
        rulerScalePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(15, 0, 10, rulerCursorPaint);
    }

    protected final int getEffitivePosition() {
        // Counts the digits after the decimal point in the step's text, e.g. 0.25 gives 2; integer
        // steps return 0 without touching the cache.
        if (!isScaleUnitInteger()) {
            if (effitivePosition == 0) {
                String valueText = String.valueOf(scaleUnitValue);
                if (valueText.contains(".")) {
                    String[] valuePart = valueText.split("\\.");
                    effitivePosition = valuePart[1].length();
                } else
                    effitivePosition = 0;
            }
            return effitivePosition;
        }
        return 0;
    }

    protected final int getEffitiveBaseNum() {
        // 10 raised to the number of decimal places, kept until setScaleUnitValue clears it;
        // integer steps give 1.
        if (effitiveBaseNum == 0) {
            effitiveBaseNum = (int) Math.pow(10f, getEffitivePosition());
        }
        return effitiveBaseNum;
    }

    protected final boolean isScaleUnitInteger() {
        // Math.round returns an int, so this is true only when the step has no fractional part.
        return Math.round(scaleUnitValue) == scaleUnitValue;
    }
}
