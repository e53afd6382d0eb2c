/*
 * Ruler whose cursor is drawn as a filled flag: a triangle hanging from the top at the centre
 * value, and a thick bar leading to it from the left. The value under the view's centre is clamped
 * to minStart..maxEnd, drawn as text and reported to the listener on each draw call. The listener
 * can therefore fire repeatedly with an unchanged value.
 */
package com.org.bestcandy.candypatient.common.widgets.rulerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class FlagRulerView extends RectangleMovingRulerView {

    protected Path cursorPath;

    public FlagRulerView(Context context) {
        this(context, null);
    }

    public FlagRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cursorPath = new Path();

        // A zero operation height also sets arrowLineYIndex, arrowWidth and cursorTextSize to 0
        // through setOperationHeight.
        setOperationHeight(0);
    }

    @Override
    protected void drawCurrentScaleCursor(Canvas canvas, Paint scalePaint) {
        float indexX = getWidth() / 2;
        float currentScale = getCurrentScaleFromDistance(indexX + this.getScrollX());
        // 小数
        currentScale = getRoundValue(currentScale);
        // 控制区间
        if (isNeedSectionControl) {
            // Past the section end, the marker moves left by the excess times getUnitScaleWidth().
            // In a 400 px wide view with maxEnd 500, centre value 505 and unit width 10, indexX
            // goes from 200 to 150 and the text shows 500.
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
        // Shifting by scrollX lets indexX be given in on-screen coordinates while the canvas
        // content is scrolled.
        canvas.translate(this.getScrollX(), 0);
        // 绘制标尺刻度
        if (isScaleUnitInteger()) {
            // 整数
            canvas.drawText((int) currentScale + getScaleUnitText(), indexX, arrowLineYIndex - 5, scalePaint);
            if (listener != null) {
                listener.onCursorValueChanged(currentScale);
            }
        } else {
            // 小数
            canvas.drawText(currentScale + getScaleUnitText(), indexX, arrowLineYIndex - 5, scalePaint);
            if (listener != null) {
                listener.onCursorValueChanged(currentScale);
            }
        }
        // 绘制箭头
        cursorPath.reset();
        cursorPath.moveTo(indexX, 0);
        cursorPath.lineTo(indexX, 3 * getUnitScaleWidth());
        cursorPath.lineTo(indexX + 2 * getUnitScaleWidth(), 0);
        cursorPath.close();
        scalePaint.setColor(Color.parseColor("#99ca5f"));
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setStrokeWidth(15);
        canvas.drawLine(10, 0, indexX, 0, scalePaint);
        canvas.drawPath(cursorPath, scalePaint);
    }

    public interface CursorValueChangedListener {
        void onCursorValueChanged(float newValue);
    }

    public void setListener(CursorValueChangedListener listener) {
        this.listener = listener;
    }

    protected CursorValueChangedListener listener;

}
