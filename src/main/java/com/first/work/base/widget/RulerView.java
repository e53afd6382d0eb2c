/*
 * Draws a ruler as an abstract View and turns touches into scale values. On each draw, three
 * layers are painted in turn: the body, the ticks and, if isNeedCursor is true, the cursor.
 * Subclasses supply the body, the ticks and the long-tick rule, and may scroll the view in
 * ratioTracer. The scale under a given x comes from mScaleStart plus whole unit widths, with each
 * unit being the measured width divided by the number of ticks. Until onMeasure runs, mWidth is 0,
 * so the unit width is 0 and position lookups just return the stored mCurrentScale. Each touch is
 * passed to the listener as both an exact and a rounded value.
 */
package com.first.work.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 标尺
 * RulerView is a scrollable ruler View with a cursor showing the current position (the current scales).<br>
 * <p/>
 * RulerView works with a listener, when the changes happens while your moving the ruler, you
 * can get the current position(that's the current scales)<br>
 * RulerView offers setters to custom the scales range, scales unit value and unit text<br>
 */
public abstract class RulerView extends View {
    /** 标尺开始位置刻度 **/
    protected float mScaleStart;
    /** 标尺结束位置刻度 **/
    protected float mScaleEnd;
    /** 标尺最小刻度单位代表数值 **/
    protected float scaleUnitValue = 1f;
    /** 标尺最小刻度的单位 **/
    protected String scaleUnitText = "";
    /** view宽度尺寸 **/
    protected int mWidth;
    /** view高度尺寸 **/
    protected int mHeight;
    /** 当前标尺位置 **/
    protected float mCurrentScale;
    /**
     * Cached count of decimal places in scaleUnitValue, where 0 means not yet computed;
     * setScaleUnitValue clears it, along with effitiveBaseNum, so both are worked out again for
     * the new unit.
     */
    protected int effitivePosition = 0;
    protected int effitiveBaseNum = 0;
    protected boolean isNeedCursor = true;
    private float mBiggerScaleHeight;
    private float mSmallerScaleHeight;

    /** 监听者 **/
    private OnRulerChangedListener listener;
    protected Paint rulerStructPaint;
    protected Paint rulerScalePaint;
    protected Paint rulerCursorPaint;

    private int ruler_stroke_color = Color.parseColor("#00ade7");
    private int ruler_fill_color = Color.parseColor("#00ade7");
    private int ruler_scale_color = Color.WHITE;
    private int ruler_scale_textcolor = Color.WHITE;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets();
    }

    public RulerView(Context context) {
        super(context);
    }

    /**
     * The tick heights start at 0, which marks them as unset so that getBiggerScaleHeight and
     * getSmallerScaleHeight compute their defaults on first use.
     */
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

        mBiggerScaleHeight = 0;
        mSmallerScaleHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Tick label text is sized at a quarter of the measured height, for example 50 px for a
        // 200 px tall view.
        rulerScalePaint.setTextSize(mHeight / 4);
    }

    public final boolean isNeedCursor() {
        return isNeedCursor;
    }

    public final void setIsNeedCursor(boolean isNeedCursor) {
        this.isNeedCursor = isNeedCursor;
    }

    /**
     * 设置标尺结构的边线颜色
     */
    public final void setRulerStrokeColor(int ruler_stroke_color) {
        this.ruler_stroke_color = ruler_stroke_color;
    }

    public final int getRulerStrokeColor() {
        return ruler_stroke_color;
    }

    /**
     * 设置标尺结构的填充颜色
     */
    public final void setRulerFillColor(int ruler_fill_color) {
        this.ruler_fill_color = ruler_fill_color;
    }

    public final int getRulerFillColor() {
        return ruler_fill_color;
    }

    /**
     * 设置标尺的刻度线颜色
     */
    public final void setRulerScaleColor(int ruler_fill_color) {
        this.ruler_scale_color = ruler_fill_color;
    }

    public final int getRulerScaleColor() {
        return ruler_scale_color;
    }

    /**
     * 设置标尺的刻度文字颜色
     */
    public final void setRulerScaleTextColor(int ruler_fill_color) {
        this.ruler_scale_textcolor = ruler_fill_color;
    }

    public final int getRulerScaleTextColor() {
        return ruler_scale_textcolor;
    }

    /**
     * 设置标尺的单位赋值
     */
    public final void setScaleUnitText(String unit) {
        scaleUnitText = unit;
    }

    public final String getScaleUnitText() {
        return scaleUnitText;
    }


    /**
     * 设置标尺的单位代表数值
     */
    public final void setScaleUnitValue(float unitValue) {
        scaleUnitValue = unitValue;
        effitiveBaseNum = 0;
        effitivePosition = 0;
    }

    public final float getScaleUnitValue() {
        return scaleUnitValue;
    }

    /**
     * 设置监听事件
     */
    public final void setOnRulerChangedListener(OnRulerChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The subclass scrolls first, so the getScrollX used on the next line already includes
        // this move.
        ratioTracer(event);
        // The finger's X on the scrolled scale.
        float currScales = getCurrentScaleFromDistance(event.getX() + getScrollX());
        postInvalidate();
        if (listener != null) {
            listener.onRulerChanges(currScales, getCurrentRoundScales());
        }
        // Returning true for every event keeps the MOVE events coming after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw the ruler type
        canvas.save();
        drawRulerStruct(canvas, rulerStructPaint);
        canvas.restore();
        //draw the scales
        canvas.save();
        drawRulerScales(canvas, rulerScalePaint);
        canvas.restore();
        //select need the cursor or not
        if (isNeedCursor) {
            canvas.save();
            drawCurrentScaleCursor(canvas, rulerCursorPaint);
            canvas.restore();
        }
    }

    public final void setScaleStart(float scaleStart) {
        this.mScaleStart = scaleStart;
    }

    public final void setScaleEnd(float scaleEnd) {
        this.mScaleEnd = scaleEnd;
    }

    protected int getTotalScalesNum() {
        // Gives the rounded number of unit steps between start and end, for example 48 for 41 to
        // 89 with unit 1, or 96 with unit 0.5.
        return Math.round((mScaleEnd - mScaleStart) / getScaleUnitValue());
    }

    //获取单位刻度的宽度
    protected float getUnitScaleWidth() {
        // Both operands are int, so the width is truncated, for example 1000 / 48 gives 20 rather
        // than 20.83. A count of zero or less gives width 0 and avoids dividing by zero.
        return getTotalScalesNum() <= 0 ? 0 : mWidth / getTotalScalesNum();
    }

    /**
     * 根据距离start的x轴距离获得当前坐标尺度
     */
    protected float getCurrentScaleFromDistance(float currentX) {
        float unitWidth = getUnitScaleWidth();
        if (unitWidth == 0) {
            return mCurrentScale;
        }
        // Gives the whole units from the left edge scaled by the unit value, plus the start; for
        // example, an offset of 200 with width 20, unit 1 and start 41 gives 51.
        mCurrentScale = (currentX - getScrollX()) / unitWidth * getScaleUnitValue() + mScaleStart;
        return mCurrentScale;
    }

    /**
     * Does nothing by default, so the base view does not scroll on touch.
     */
    protected void ratioTracer(MotionEvent event) {
    }

    protected float getCurrentScalesWidth() {
        // The width runs to the current tick plus one unit; for example, current 50, start 41,
        // unit 1 and width 20 give (50 - 41 + 1) * 20 = 200.
        return (mCurrentScale - mScaleStart + scaleUnitValue) / getScaleUnitValue() * getUnitScaleWidth();
    }

    /**
     * 获得当前的scales数值
     */
    public final float getCurrentAccurateScales() {
        return mCurrentScale;
    }

    /**
     * 获得当前的scales数值
     */
    public final float getCurrentRoundScales() {
        float roundCurrScales = getRoundValue(mCurrentScale);
        return roundCurrScales;
    }

    protected final float getRoundValue(float value) {
        float roundCurrScales;
        if (isScaleUnitInteger()) {
            //最小能刻度是整数的情况
            roundCurrScales = (float) Math.round(value);
        } else {
            //最小能刻度是很这个1小数的情况
            roundCurrScales = (float) Math.round(getEffitiveBaseNum() * value) / getEffitiveBaseNum();
        }
        return roundCurrScales;
    }

    /**
     * 设置当前的尺度位置
     */
    public final void setCurrentScalesIndex(float index) {
        this.mCurrentScale = index;
    }

    /**
     * 判断当前的刻度条长度，可以完全复写子类
     */
    protected abstract boolean isCurrentScaleBigger(int index);

    /**
     * 获取较长刻度的长度，（默认为view高度的二分之一）
     */
    protected float getBiggerScaleHeight() {
        if (mBiggerScaleHeight == 0) {
            // Defaults to half the measured height using integer division; any non-zero value set
            // through setBiggerScaleHeight is kept instead.
            mBiggerScaleHeight = mHeight / 2;
        }
        return mBiggerScaleHeight;
    }

    protected void setBiggerScaleHeight(int bigger) {
        this.mBiggerScaleHeight = bigger;
    }

    protected void setSmallerScaleHeight(int smaller) {
        this.mSmallerScaleHeight = smaller;
    }

    /**
     * 获取较短刻度的长度，（默认为较长刻度长的二分之一）
     */
    protected float getSmallerScaleHeight() {
        if (mSmallerScaleHeight == 0) {
            // Defaults to half of the long tick height, which itself may be a subclass override.
            mSmallerScaleHeight = getBiggerScaleHeight() / 2;
        }
        return mSmallerScaleHeight;
    }

    /**
     * 绘制标尺的游标，默认为一个实心点
     *
     * @param curPaint
     */
    protected void drawCurrentScaleCursor(Canvas canvas, Paint curPaint) {
        // The default cursor is a dot of radius 10 at y 15, placed one unit past the current tick.
        float x = getCurrentScalesWidth();
        canvas.translate(x, 0);
        curPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 15, 10, curPaint);
    }

    /**
     * 获取标尺单位的有效小数位数
     */
    protected final int getEffitivePosition() {
        if (isScaleUnitInteger()) return 0;
        else if (effitivePosition == 0) {
            // only deal with x.size
            String scalesVlueStr = String.valueOf(scaleUnitValue);
            // Counts the characters after the dot in the float's text form, for example "0.25"
            // gives 2, and caches the result.
            if (scalesVlueStr.contains(".")) {
                effitivePosition = scalesVlueStr.split("\\.")[1].length();
            } else {
                effitivePosition = 0;
            }
        }
        return effitivePosition;
    }

    /**
     * 根据标尺最小单位，获取其相应小数位数表示的基数
     */
    protected final int getEffitiveBaseNum() {
        if (effitiveBaseNum == 0) {
            // For example, 2 decimal places give a base of 100, which getRoundValue uses to
            // multiply and then divide.
            effitiveBaseNum = (int) Math.pow(10, getEffitivePosition());
        }
        return effitiveBaseNum;
    }

    /**
     * 判断标尺的最小刻度单位是否为一个整数
     */
    protected final boolean isScaleUnitInteger() {
        // For example, 2.0 counts as an integer unit but 0.5 does not, and this choice decides
        // between whole-number and decimal rounding.
        return Math.round(scaleUnitValue) == scaleUnitValue;
    }

    /**
     * 绘制标尺
     *
     * @param paint 画笔
     */
    protected abstract void drawRulerStruct(Canvas canvas, Paint paint);

    /**
     * 绘制标尺
     *
     * @param paint 画笔
     */
    protected abstract void drawRulerScales(Canvas canvas, Paint paint);

    /**
     * 标尺改变监听
     */
    public interface OnRulerChangedListener {
        /**
         * 标尺滑动变化时的回调函数
         *
         * @param accurateScales    精确scales
         * @param roundScales       四舍五入后的scales
         */
        void onRulerChanges(float accurateScales, float roundScales);
    }
}
