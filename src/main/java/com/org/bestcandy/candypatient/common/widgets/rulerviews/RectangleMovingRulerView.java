/*
 * Ruler that scrolls horizontally under a fixed centre cursor, with an operation strip of
 * operationHeight px on top for the cursor text and arrow. Dragging in ratioTracer changes
 * scrollX. drawRulerScales derives the visible tick range from scrollX through getDeltaScales, and
 * drawCurrentScaleCursor reads the value under the centre. When isNeedSectionControl is set,
 * dragging stops at offsets beyond the maxEnd and minStart limits, ticks outside the section are
 * skipped, and the cursor value is clamped to the section. Subclasses replace only the cursor
 * drawing.
 */
package com.org.bestcandy.candypatient.common.widgets.rulerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可拖动面板对象的标尺控件
 * <p>
 * <br>
 * 标尺标线的收缩大小是基于scaleUnit标尺刻度
 */
public class RectangleMovingRulerView extends RulerView {

    protected float lastX;

    public RectangleMovingRulerView(Context context) {
        this(context, null);
    }

    public RectangleMovingRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The initial tick range 41..89 lives in RulerView's scale fields, which resetStartScales
        // and resetEndScales shift by the scroll.
        mScaleStart = 41;
        mScaleEnd = 89;
        setCurrentScalesIndex(50);

    }

    public void setCursorTextColor(int textColor) {
        cursorTextColor = textColor;
    }

    public void setCursorLineColor(int cusorColor) {
        cursorLineColor = cusorColor;
    }

    /**
     * 设置较长刻度间隔
     *
     * @param biggerInter
     * @Note 默认值为10,即每10个刻度特殊显示
     */

    public void setBiggerInter(int biggerInter) {
        this.biggerInter = biggerInter;
    }

    /**
     * 设置箭头宽度
     *
     * @param arrowWidth
     * @Note 默认值为20px
     */
    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
    }

    /**
     * 设置指针水平线的高度，此高度是高度差值（即以旋尺顶部为原点坐标向下描点，
     * 包括箭头）
     *
     * @param arrowLineYIndex
     * @Note 默认值为35px
     */
    public void setArrowLineYIndex(int arrowLineYIndex) {
        this.arrowLineYIndex = arrowLineYIndex;
    }

    /**
     * 设置提示文字大小
     *
     * @param cursorTextSize
     * @Note 默认值为30px
     */
    public void setCursorTextSize(int cursorTextSize) {
        this.cursorTextSize = cursorTextSize;
    }

    // 绘制标尺基调
    protected void drawRulerStruct(Canvas canvas, Paint scalePaint) {
        // 平移绘制起始点
        canvas.translate(getScrollX(), operationHeight);
        // 设置旋转盘区域属性
        scalePaint.setStyle(Paint.Style.FILL);
        // The filled rectangle is inset 15 px on every side, matching the 15 px tick top used in
        // drawRulerScales.
        scalePaint.setColor(getRulerFillColor());
        // 掩盖下层
        canvas.drawRect(15, 15, getWidth() - 15, getHeight() - 15, scalePaint);
    }

    // 绘制标线刻度 较长刻度绘制刻度文字
    protected void drawRulerScales(Canvas canvas, Paint scalePaint) {
        // 当前巨型绘制垂直线条的坐标
        float currScalesIndexX = getScrollX();
        // Each tick is drawn at a running x that starts at scrollX, because the canvas itself is
        // scrolled.
        float scaleValue;
        float currScaleTop = 15;

        float unitScaleWidth = getUnitScaleWidth();

        // The visible range in tick indices is the scale range plus the scroll converted to scale
        // units, divided by the unit value. With scrollX 25, unit width 10 and unit value 1, delta
        // is 2.5, so realStart 43.5 gives actualStart 43.
        float realStart = resetStartScales() / getScaleUnitValue();
        float realEnd = resetEndScales() / getScaleUnitValue();

        int actualStart = (int) realStart;
        int actualEnd = (int) realEnd;

        // 起始点有小数
        if (isNeedCursor()) {
            // The fraction cut off by the int cast is undone by shifting the canvas left. In that
            // example, 0.5 * 10 moves it 5 px.
            float deltaDis = (realStart - actualStart) * unitScaleWidth;
            canvas.translate(-deltaDis, operationHeight);
        }

        // 绘制滚动之后的标线和刻度
        for (int i = actualStart; i <= actualEnd; i++) {
            scaleValue = i * getScaleUnitValue();
            // Skipped ticks still advance x so the remaining ticks stay on their grid.
            if (!isValueInSection(scaleValue)) {
                // 未在区间内
                currScalesIndexX += unitScaleWidth;
                continue;
            }

            // Long ticks get a label below them, at the text size plus the tick's end height. The
            // label is an integer when the unit value is at least 1, otherwise it is rounded by
            // getRoundValue.
            if (isCurrentScaleBigger(i)) {
                // 较长刻度,需要显示刻度文字
                float currScaleHeight = getBiggerScaleHeight();
                float endHeight = currScaleTop + currScaleHeight;
                // 绘制标线
                scalePaint.setStyle(Paint.Style.STROKE);
                scalePaint.setColor(getRulerScaleColor());
                canvas.drawLine(currScalesIndexX, currScaleTop, currScalesIndexX, endHeight, scalePaint);
                // 设置刻度文字大小
                scalePaint.setStyle(Paint.Style.FILL);
                scalePaint.setColor(getRulerScaleTextColor());
                // 绘制刻度
                if (getScaleUnitValue() >= 1) {
                    canvas.drawText("" + (int) scaleValue, currScalesIndexX, scalePaint.getTextSize() + endHeight, scalePaint);
                } else {
                    canvas.drawText("" + getRoundValue(scaleValue), currScalesIndexX, scalePaint.getTextSize() + endHeight, scalePaint);
                }
            } else {
                // 较小刻度
                float currScaleHeight = getSmallerScaleHeight();
                float endHeight = currScaleTop + currScaleHeight;
                scalePaint.setColor(getRulerScaleColor());
                canvas.drawLine(currScalesIndexX, currScaleTop, currScalesIndexX, endHeight, scalePaint);
            }
            currScalesIndexX += unitScaleWidth;
        }
    }

    protected int arrowWidth = 20;// 20px

    protected int arrowLineYIndex = 35;// 指针水平线相对于操作区域顶部的高度

    protected int biggerInter = 10;// 较大刻度

    protected int cursorTextSize = 30;// 字体大小

    protected int cursorLineColor = Color.RED;// 指针线条颜色

    protected int cursorTextColor = Color.RED;// 将在标尺上方显示的文字颜色

    protected boolean isNeedSectionControl = true;// 是否拖动到区间内活动

    protected int operationHeight = 50;// 在Ruler高度上加上操作部分的区域,默认为50

    @Override
    // 绘制指针以及指针上面显示的文字(文字显示当前Ruler刻度)
    protected void drawCurrentScaleCursor(Canvas canvas, Paint scalePaint) {
        float indexX = getWidth() / 2;
        float currentScale = getCurrentScaleFromDistance(indexX + this.getScrollX());
        // 小数
        currentScale = getRoundValue(currentScale);
        // 控制区间
        if (isNeedSectionControl) {
            if (currentScale > maxEnd) {
                float deltaX = currentScale - maxEnd;
                deltaX = deltaX * getUnitScaleWidth();
                indexX -= deltaX;
                currentScale = maxEnd;
            } else if (currentScale < minStart) {
                float deltaX = minStart - currentScale;
                deltaX = deltaX * getUnitScaleWidth();
                indexX += deltaX;
                currentScale = minStart;
            }
        }
        canvas.translate(this.getScrollX(), 0);
        scalePaint.setTextSize(cursorTextSize);
        scalePaint.setColor(cursorTextColor);
        scalePaint.setTextAlign(Paint.Align.CENTER);
        // 绘制标尺刻度
        if (isScaleUnitInteger()) {
            // 整数
            canvas.drawText((int) currentScale + getScaleUnitText(), indexX, arrowLineYIndex - 5, scalePaint);
        } else {
            // 小数
            canvas.drawText(currentScale + getScaleUnitText(), indexX, arrowLineYIndex - 5, scalePaint);
        }
        // 绘制指针线条
        scalePaint.setColor(cursorLineColor);// 绘制指针颜色
        // The four segments form one pointer line at arrowLineYIndex, with a V notch arrowWidth
        // wide that dips to operationHeight at indexX.
        canvas.drawLine(0, arrowLineYIndex, indexX - arrowWidth / 2, arrowLineYIndex, scalePaint);

        canvas.drawLine(indexX - arrowWidth / 2, arrowLineYIndex, indexX, operationHeight, scalePaint);

        canvas.drawLine(indexX, operationHeight, indexX + arrowWidth / 2, arrowLineYIndex, scalePaint);// 长度为箭头的宽度

        canvas.drawLine(indexX + arrowWidth / 2, arrowLineYIndex, getWidth(), arrowLineYIndex, scalePaint);
    }

    /**
     * 判断刻度是否自身的较长刻度
     *
     * @param index 第几位
     * @return 是否时较长刻度
     */
    protected boolean isCurrentScaleBigger(int index) {
        // biggerInter must not be 0, since int modulo by zero throws ArithmeticException. With the
        // default 10, indices 40, 50 and -10 are long ticks.
        return index % biggerInter == 0;
    }

    @Override
    protected float getBiggerScaleHeight() {
        float biggerScaleHeight = super.getBiggerScaleHeight();
        // Long ticks are shortened by the operation strip so they fit in the area left below it.
        return biggerScaleHeight - operationHeight;
    }

    public void setOperationHeight(int operationHeight) {
        this.operationHeight = operationHeight;
        // Cursor sizes follow the strip height and overwrite earlier setter values. A height of 50
        // gives arrowLineYIndex 35, arrowWidth 25 and cursorTextSize 30.
        arrowLineYIndex = (int) (operationHeight * 0.7F);
        arrowWidth = (int) (operationHeight * 0.5F);
        cursorTextSize = (int) (operationHeight * 0.6F);
    }

    @Override
    protected void ratioTracer(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // dis is positive when the finger moves left, which scrolls the ruler toward
                // higher values. A move that would pass a limit is dropped whole, not clamped, and
                // lastX still advances, so that distance is lost.
                float dis = lastX - event.getX();
                if (isNeedSectionControl) {
                    if (dis > 0) {// 像左滑动
                        float biggerDis = getBiggerMaxScrollXDelta();
                        if (this.getScrollX() + dis < biggerDis) {
                            this.scrollBy((int) (dis), 0);
                        }
                    } else {// 向右滑动
                        float smallerDis = getSmallerMaxScrollXDelta();
                        if (this.getScrollX() + dis > smallerDis) {
                            this.scrollBy((int) (dis), 0);
                        }
                    }
                } else {
                    this.scrollBy((int) (dis), 0);
                }
                lastX = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:

            default:
                break;
        }
    }

    @Override
    protected float getCurrentScaleFromDistance(float distance) {
        // Shifts the distance by the current scroll offset before RulerView's conversion.
        return super.getCurrentScaleFromDistance(distance + getScrollX());
    }

    protected float resetStartScales() {
        float deltaScales = getDeltaScales();
        float start = mScaleStart + deltaScales;
        return start;
    }

    protected float resetEndScales() {
        float deltaScales = getDeltaScales();
        float end = mScaleEnd + deltaScales;
        return end;
    }

    protected float getDeltaScales() {
        // Converts scroll to scale units: pixels divided by tick width gives ticks, and ticks
        // times the unit value gives a value.
        float num = getScrollX() / getUnitScaleWidth();
        float deltaScales = num * getScaleUnitValue();
        return deltaScales;
    }

    // 获取产生BiggerScales最大偏移量(在正右边的the biggerScales of end 显示在宽度的中间,并不是左边对齐)
    protected float getBiggerMaxScrollXDelta() {
        // 起始刻度数和关键刻度数的差值
        float deltaScale = maxEnd - mScaleEnd;
        // Largest scroll allowed when dragging left. With maxEnd 500, mScaleEnd 89, unit value 1,
        // unit width 10 and width 400, it is 4110 + 200 = 4310. getWidth() / 2 is integer
        // division.
        float dis = deltaScale / getScaleUnitValue() * getUnitScaleWidth() + getWidth() / 2;
        return dis;
    }

    // 获取出现SmallerScales最大偏移量(在正左边的the smallerScales of start 显示在宽度的中间,并不是右边对齐)
    protected float getSmallerMaxScrollXDelta() {
        // 起始刻度数和关键刻度数的差值
        float deltaScale = minStart - mScaleStart;
        // Mirror bound for dragging right. With minStart 0 and mScaleStart 41 in that same view,
        // it is -410 - 200 = -610, and scrollX must stay above it.
        float dis = deltaScale / getScaleUnitValue() * getUnitScaleWidth() - getWidth() / 2;
        return dis;
    }

    protected boolean isValueInSection(float value) {
        // A negative bound turns off the check on its side, and when both are negative every value
        // is accepted. With a section of 0..500, 600 is out while 0 and 500 are in.
        if (minStart < 0 && maxEnd < 0 || minStart >= 0 && maxEnd < 0 && value >= minStart
                || minStart >= 0 && maxEnd >= 0 && value >= minStart && value <= maxEnd || minStart < 0 && maxEnd >= 0
                && value <= maxEnd) {
            return true;
        }
        return false;
    }

    // 以下为外部需要定义的成员
    protected float maxEnd = 500;// 区间结束值

    protected float minStart = 0;// 区间开始值

    public final void setMaxEndScale(float end) {
        this.maxEnd = end;
    }

    public final void setMinStartScale(float start) {
        this.minStart = start;
    }

    public final void setIsNeedSectionControl(boolean isNeed) {
        this.isNeedSectionControl = isNeed;
    }

    public final boolean isNeedSectionControl() {
        return isNeedSectionControl;
    }

}
