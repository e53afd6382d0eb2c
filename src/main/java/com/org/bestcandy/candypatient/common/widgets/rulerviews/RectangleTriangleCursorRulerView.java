/*
 * Ruler whose cursor is a white downward triangle just under the operation strip plus the value
 * text, with a stroke drawable framing the whole view. Like FlagRulerView, it clamps the centre
 * value to minStart..maxEnd, shifts the marker by the clamped excess, and reports the value to its
 * own listener on each draw.
 */
package com.org.bestcandy.candypatient.common.widgets.rulerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.org.bestcandy.candypatient.R;

/**
 * 方块三角刻度标尺控件
 * <p>
 */
public class RectangleTriangleCursorRulerView extends RectangleMovingRulerView {

    protected Path cursorPath;

    public RectangleTriangleCursorRulerView(Context context) {
        this(context, null);
    }

    public RectangleTriangleCursorRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cursorPath = new Path();

        // A zero strip height puts the triangle's base at y 0 and also sets arrowLineYIndex,
        // arrowWidth and cursorTextSize to 0.
        setOperationHeight(0);
    }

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
            // The listener fires from drawing, so it gets a call on every redraw, not only when
            // the value changes.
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
        // The triangle is two unit widths wide and 0.7 unit widths deep. With unit width 10, it
        // spans indexX ± 10 and reaches 7 px below the strip; filling closes the open path.
        cursorPath.moveTo(indexX - getUnitScaleWidth(), operationHeight);
        cursorPath.lineTo(indexX, operationHeight + getUnitScaleWidth() * 0.7F);
        cursorPath.lineTo(indexX + getUnitScaleWidth(), operationHeight);
        scalePaint.setColor(Color.WHITE);
        scalePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(cursorPath, scalePaint);

        // 外边框
        Drawable drawable = getResources().getDrawable(R.drawable.ruler_stroke);
        drawable.setBounds(0, 0, this.getWidth(), this.getHeight());
        drawable.draw(canvas);
    }

    /**
     * This is a separate type from FlagRulerView's listener, so each ruler needs its own
     * implementation.
     */
    public interface CursorValueChangedListener {
        void onCursorValueChanged(float newValue);
    }

    public void setListener(CursorValueChangedListener listener) {
        this.listener = listener;
    }

    protected CursorValueChangedListener listener;

}
