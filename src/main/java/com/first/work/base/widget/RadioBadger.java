/*
 * Draws a small red badge with a white count near the top of a radio button, two-thirds of the way
 * across, and hides it while the count is 0. setBadgerValue caps the count at 99 and reset clears
 * it, each followed by a redraw request; onMeasure keeps the width that onDraw uses to place the
 * badge.
 */
package com.first.work.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.first.work.screen.utils.ScreenUtils;

public class RadioBadger extends RadioButton {
    private static final String tag = RadioBadger.class.getSimpleName();

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int badgerValue = 0;

    public RadioBadger(Context context) {
        this(context, null);
    }

    public RadioBadger(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.to320(8));

        // Only the top compound drawable is resized; setCompoundDrawables uses the bounds the
        // drawables already carry, and that call is posted to run after construction.
        final Drawable[] drawables = getCompoundDrawables();
        if(drawables[1] != null){
            drawables[1].setBounds(0, 0, ScreenUtils.to320(25), ScreenUtils.to320(19));
        }

        post(new Runnable() {
            @Override
            public void run() {
                RadioBadger.this.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
        });
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void reset() {
        badgerValue = 0;
        postInvalidate();
    }

    public void setBadgerValue(int value) {
        // The check runs before the cap, so with the badge at 99 a value of 150 passes it, is
        // capped back to 99 and still requests a redraw.
        if (badgerValue != value) {
            badgerValue = value;
            if (badgerValue > 99) {
                badgerValue = 99;
            }
            postInvalidate();
        }
    }

    public int getBadgerValue() {
        return badgerValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(badgerValue != 0) {
            paint.setColor(Color.RED);
            canvas.drawCircle(viewWidth - viewWidth / 3, (float) ScreenUtils.to320(6), ScreenUtils.to320(4), paint);
            paint.setColor(Color.WHITE);
            Paint.FontMetrics fms = paint.getFontMetrics();
            // Subtracting the mean of the font's top and bottom centers the digits vertically on
            // the circle's center.
            float baseline = ScreenUtils.to320(6) - (fms.top + fms.bottom) / 2;
            canvas.drawText(String.valueOf(badgerValue), viewWidth - viewWidth / 3, baseline, paint);
        }
        // super.onDraw runs after the badge, so the button's own text and drawables paint over it.
        super.onDraw(canvas);
    }

}
