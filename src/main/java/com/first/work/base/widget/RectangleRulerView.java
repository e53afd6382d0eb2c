package com.first.work.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RectangleRulerView extends the RulerView.
 * <p/>
 * It draws an operation band with the cursor arrow on top and the ruler body with its scales below.
 * <p/>
 * It overrides some methods of RulerView in order to support scales control between a min START and a max END.
 */
public class RectangleRulerView extends RulerView {
    //visible operation band height
    private int operationHeight = 50;
    //The Number of scales that the lowest unit scales needs to add to make an bigger scale
    private int biggerInter = 10;
    //The width of the cursor arrow
    private int arrowWidth = 20;
    //the y index to draw the arrow line
    private int arrowLineYIndex = 35;
    //the cursor text size
    private int cursorTextSize = 30;
    //the cursor line color
    private int cursorLineColor = Color.RED;
    //the cursor text color
    private int cursorTextColor = Color.RED;
    //The max scales' value that THIS ruler can hold
    private float maxEnd = 500;
    //The min scales' value that THIS ruler can hold
    private float minStart = 0;
    //Control the scales moving span
    private boolean isNeedSectionControl = true;
    /**
     * Touch X from the previous DOWN or MOVE event. Each MOVE scrolls by the distance since that
     * point.
     */
    private float lastX;

    public RectangleRulerView(Context context) {
        // Chains to the two-argument constructor because only that one creates the base paints.
        this(context, null);
    }

    public RectangleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //default mScaleStart/mScaleEnd and current scale
        mScaleStart = 41;
        mScaleEnd = 89;
        setCurrentScalesIndex(50);
    }

    public void setCursorTextColor(int cursorTextColor) {
        this.cursorTextColor = cursorTextColor;
    }

    public void setCursorLineColor(int cursorLineColor) {
        this.cursorLineColor = cursorLineColor;
    }

    public void setBiggerInter(int biggerInter) {
        this.biggerInter = biggerInter;
    }

    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
    }

    public void setArrowLineYIndex(int arrowLineYIndex) {
        this.arrowLineYIndex = arrowLineYIndex;
    }

    public void setCursorTextSize(int cursorTextSize) {
        this.cursorTextSize = cursorTextSize;
    }

    /**
     * Draw the ruler body below the operation band.
     *
     * @param canvas     The Canvas.
     * @param rulerPaint The Paint for drawing.
     */
    @Override
    protected void drawRulerStruct(Canvas canvas, Paint rulerPaint) {
        // The canvas arrives shifted by -scrollX. Translating back by scrollX keeps the body fixed
        // on screen while the scales scroll.
        final float transX = getScrollX();
        //trans to (scrollX, operationHeight)
        canvas.translate(transX, operationHeight);
        rulerPaint.setStyle(Paint.Style.FILL);
        rulerPaint.setColor(getRulerFillColor());
        canvas.drawRect(0, 0, getWidth(), getHeight(), rulerPaint);
    }

    /**
     * Draw the ruler scales.
     *
     * @param canvas     The Canvas.
     * @param rulerPaint The Paint for drawing.
     */
    @Override
    protected void drawRulerScales(Canvas canvas, Paint rulerPaint) {
        // Drawing starts at the left edge of the visible area, in content coordinates.
        float index = getScrollX();
        float startx = 0;
        float starty = startx;
        final float interScaleWidth = getUnitScaleWidth();
        //shift the visible scales by the scroll offset
        float startScale = resetStartScales() / getScaleUnitValue();
        float endScales = resetEndScales() / getScaleUnitValue();
        int startScaleTemp = (int) startScale;
        int endScalesTemp = (int) endScales;
        //Start scale change
        if (isNeedCursor()) {
            // The fractional part of the start index, in pixels (0.5 * 22 = 11 above), is shifted
            // left so each tick lands on its true position. The move below the band happens only
            // when the cursor is enabled.
            float delta = (startScale - startScaleTemp) * interScaleWidth;
            //align the first scale and move below the operation band
            canvas.translate(-delta, operationHeight);
        }
        for (int i = startScaleTemp; i <= endScalesTemp; i++) {
            float scaleUnite = i * getScaleUnitValue();
            // Ticks outside the section still advance the x position, so the ticks after them stay
            // aligned.
            if (!isValueInSection(scaleUnite)) {   //must make sure the scale value is in [minStart,maxEnd]
                index += interScaleWidth;
            } else {
                // This is decided by tick index, not value. With unit 0.1 and biggerInter 10, the
                // long ticks fall on 0, 1, 2 and so on.
                if (isCurrentScaleBigger(i)) { // Draw the bigger scale.
                    float temp = getBiggerScaleHeight();
                    float end = starty + temp;
                    rulerPaint.setStyle(Paint.Style.STROKE);
                    rulerPaint.setColor(getRulerScaleColor());
                    canvas.drawLine(index, starty, index, end, rulerPaint);
                    //set the paint for the scale Text
                    rulerPaint.setStyle(Paint.Style.FILL);
                    rulerPaint.setColor(getRulerScaleTextColor());
                    //Draw the scale Text
                    if (getScaleUnitValue() >= 1) {
                        canvas.drawText((int) scaleUnite + "", index, end + rulerPaint.getTextSize(), rulerPaint);
                    } else {
                        canvas.drawText(getRoundValue(scaleUnite) + "", index, end + rulerPaint.getTextSize(), rulerPaint);
                    }
                } else {  // Draw the smaller scale.
                    float wantheight = getSmallerScaleHeight();
                    float endY = starty + wantheight;
                    rulerPaint.setColor(getRulerScaleColor());
                    canvas.drawLine(index, starty, index, endY, rulerPaint);
                }
                index += interScaleWidth;
            }
        }
    }

    /**
     * Draw the cursor.
     *
     * @param canvas     The Canvas.
     * @param rulerPaint The Paint for drawing.
     */
    @Override
    protected void drawCurrentScaleCursor(Canvas canvas, Paint rulerPaint) {
        float fixIndex = getWidth() / 2;    //原始情况下控制的居中坐标
        // The override of getCurrentScaleFromDistance adds scrollX once more, so this reads the
        // value under the view centre. Width 1080, 22 px per scale, start 41 and scrollX 0 give
        // 540 / 22 + 41, about 65.5, rounded to 66. The call also stores mCurrentScale.
        float currentScale = getCurrentScaleFromDistance(fixIndex + getScrollX());
        currentScale = getRoundValue(currentScale);
        // Only the drawn value and the arrow position are clamped. mCurrentScale keeps the
        // unclamped value set by the call above.
        if (isNeedSectionControl) {
            if (currentScale > maxEnd) {
                // Past maxEnd, the arrow shifts left by the overshoot in ticks times the scale
                // width and the text shows maxEnd.
                float scaleDelta = currentScale - maxEnd;
                float delta = scaleDelta / getScaleUnitValue() * getUnitScaleWidth();
                fixIndex = fixIndex - delta;
                currentScale = maxEnd;
            } else if (currentScale < minStart) {
                float scaleDelta = minStart - currentScale;
                float delta = scaleDelta / getScaleUnitValue() * getUnitScaleWidth();
                fixIndex = fixIndex + delta;
                currentScale = minStart;
            }
        }
        // Pins the cursor to the screen, since the canvas comes in shifted by -scrollX.
        canvas.translate(getScrollX(), 0);
        rulerPaint.setTextSize(cursorTextSize); //setting the text paint!
        rulerPaint.setColor(cursorTextColor);
        rulerPaint.setTextAlign(Paint.Align.CENTER);
        if (isScaleUnitInteger()) {
            // The text baseline sits 5 px above the arrow line.
            canvas.drawText((int) currentScale + getScaleUnitText(), fixIndex, arrowLineYIndex - 5f, rulerPaint);
        } else {
            canvas.drawText(currentScale + getScaleUnitText(), fixIndex, arrowLineYIndex - 5f, rulerPaint);
        }
        //set the line paint
        rulerPaint.setColor(cursorLineColor);//for line color
        // The line runs from the left edge to the arrow, goes down to its tip at operationHeight
        // (the top of the ruler body), comes back up, then continues to the right edge.
        canvas.drawLine(0, arrowLineYIndex, fixIndex - arrowWidth / 2, arrowLineYIndex, rulerPaint);
        canvas.drawLine(fixIndex - arrowWidth / 2, arrowLineYIndex, fixIndex, operationHeight, rulerPaint);
        canvas.drawLine(fixIndex, operationHeight, fixIndex + arrowWidth / 2, arrowLineYIndex, rulerPaint);
        canvas.drawLine(fixIndex + arrowWidth / 2, arrowLineYIndex, getWidth(), arrowLineYIndex, rulerPaint);
    }

    @Override
    protected boolean isCurrentScaleBigger(int index) {
        // biggerInter must not be 0, because the modulo would throw ArithmeticException.
        return index % biggerInter == 0;
    }

    @Override
    protected float getBiggerScaleHeight() {
        // The operation band takes its height off the long ticks. A 300 px view gives 150 - 50 =
        // 100 px long ticks and, through the base class, 50 px short ones.
        return super.getBiggerScaleHeight() - operationHeight;
    }

    public void setOperationHeight(int operationHeight) {
        this.operationHeight = operationHeight;
        // Derives the arrow and text sizes from the band height and overwrites any earlier
        // setArrowLineYIndex, setArrowWidth or setCursorTextSize calls. A height of 50 gives 35,
        // 25 and 30.
        arrowLineYIndex = (int) (operationHeight * 0.7f);
        arrowWidth = (int) (operationHeight * 0.5f);
        cursorTextSize = (int) (operationHeight * 0.6f);
    }

    @Override
    protected void ratioTracer(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls the content toward larger
                // scales.
                float disX = lastX - event.getX();
                if (isNeedSectionControl) {
                    if (disX > 0) {
                        float biggerDis = getBiggerMaxScrollXDelta();
                        // A move that would pass the limit is dropped whole rather than cut to the
                        // limit.
                        if (getScrollX() + disX < biggerDis) {
                            scrollBy((int) disX, 0);
                        }
                    } else {
                        float smallerDis = getSmallerMaxScrollXDelta();
                        if (getScrollX() + disX > smallerDis) {
                            scrollBy((int) disX, 0);
                        }
                    }
                } else {
                    scrollBy((int) disX, 0);
                }
                // lastX moves on even when a move was refused or its sub-pixel part was cut by the
                // int cast, so neither builds up.
                lastX = event.getX();
                break;
        }
    }

    @Override
    protected float getCurrentScaleFromDistance(float scrollXDelta) {
        // The base subtracts scrollX, so the offset cancels and the result is x / scale width *
        // unit value + mScaleStart.
        return super.getCurrentScaleFromDistance(scrollXDelta + getScrollX());
    }

    /**
     * Get the Start scales shifted by the scroll offset.
     *
     * @return scales that have been reset to delta
     */
    protected float resetStartScales() {
        float delta = getDeltaScales();
        float temp = mScaleStart + delta;
        return temp;
    }

    /**
     * Get the End scales shifted by the scroll offset.
     *
     * @return scales that have been reset to delta
     */
    protected float resetEndScales() {
        float delta = getDeltaScales();
        float temp = mScaleEnd + delta;
        return temp;
    }

    /**
     * get the ScrollX changed value. That means the value changed by the ScrollX changing.
     *
     * @return the delta of scales caused by ScrollX changed
     */
    protected float getDeltaScales() {
        // scrollX 44, 22 px per scale and unit 0.1 give 2 scales, which is 0.2. A zero scale width
        // makes this float division yield Infinity or NaN.
        float hasChanged = getScrollX() / getUnitScaleWidth();  //this scales has changed.
        float delta = hasChanged * getScaleUnitValue(); //caused by this
        return delta;
    }

    /**
     * Get the max scrollBy X.
     *
     * @return the max scrollBy X.
     */
    protected float getBiggerMaxScrollXDelta() {
        //控制scales，上限
        float maxDelta = maxEnd - mScaleEnd;
        //占用总的长度
        float wantMaxDelta = maxDelta / getScaleUnitValue() * getUnitScaleWidth() + getWidth() / 2;
        // This limit lets the right edge pass maxEnd by half a view width. With maxEnd 500,
        // mScaleEnd 89, unit 1, 22 px per scale and width 1080, the limit is 411 * 22 + 540 =
        // 9582.
        return wantMaxDelta;
    }

    /**
     * Get the min scrollBy X.
     *
     * @return the min scrollBy X.
     */
    protected float getSmallerMaxScrollXDelta() {
        //控制scales，下限
        float minDetal = minStart - mScaleStart;
        //占用总的长度
        float wantMinDelta = minDetal / getScaleUnitValue() * getUnitScaleWidth() - getWidth() / 2;
        // This limit puts minStart under the view centre. With minStart 0, mScaleStart 41, 22 px
        // per scale and width 1080, the limit is -902 - 540 = -1442.
        return wantMinDelta;
    }

    /**
     * Check the scale is in section or not
     *
     * @param scale The scale to check.
     * @return true for in section.else for not.
     */
    protected boolean isValueInSection(float scale) {
        // A negative bound means no bound on that side. Both negative admits every value; minStart
        // -1 with maxEnd 500 admits anything up to 500.
        return minStart < 0 && maxEnd < 0 || minStart >= 0 && maxEnd < 0 && scale >= minStart ||
                minStart >= 0 && maxEnd >= 0 && scale >= minStart && scale <= maxEnd ||
                minStart < 0 && maxEnd >= 0 && scale <= maxEnd;
    }

    /**
     * Set the max scale that the RectangleRulerView can hold.
     *
     * @param end The max end scale.
     */
    public final void setMaxEndScale(float end) {
        // Nothing redraws here. The new bound is read on the next draw or drag.
        this.maxEnd = end;
    }

    /**
     * Set the min scale that the RectangleRulerView can hold.
     *
     * @param start The min start scale.
     */
    public final void setMinStartScale(float start) {
        this.minStart = start;
    }

    /**
     * Set the move section control.
     */
    public final void setIsNeedSectionControl(boolean isNeedSectionControl) {
        this.isNeedSectionControl = isNeedSectionControl;
    }

    /**
     * Return whether the move section control is enabled.
     */
    public final boolean isNeedSectionControl() {
        return isNeedSectionControl;
    }

}
