/*
 * Draws an experience bar: a track bitmap stretched over the whole view, a fill bitmap whose width
 * follows mCurrent / mMax, and, when enabled, the current value over the fill and the maximum over
 * the empty part. Both bitmaps are decoded once at construction. onMeasure stores the spec sizes,
 * and onDraw scales everything to them. The color and value setters store the value and invalidate
 * so the next onDraw picks it up; setNeddText does not invalidate.
 */
package com.first.work.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.first.work.baseui.R;

/**
 * 用户经验值的自定义View
 */
public class ExprerienceView extends View {

    private Paint mPaint;
    private Bitmap mTotal;
    private Bitmap mHas;
    private int mLColor = Color.WHITE;
    private int mRColor = Color.BLACK;

    private float density;
    private float mMax = 500;
    private float mCurrent = 100;

    private int mTotalWidth;
    private int mTotalHeight;
    private int mHasWidth;
    private int mHasHeight;
    private int mMeasureWidth;
    private int mMeasureHeight;
    private boolean neddText = true;
    /**
     * This is cleared once the current value reaches the maximum, which hides the max label.
     * It is set back to true while the current value is below the maximum.
     */
    private boolean isNeed = true;
    private Context context;

    public ExprerienceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBitmap();

    }

    public ExprerienceView(Context context) {
        super(context);
        this.context = context;
        initBitmap();
    }

    public boolean isNeddText() {
        return neddText;
    }

    public void setNeddText(boolean neddText) {
        this.neddText = neddText;
    }

    public int getmLColor() {
        return mLColor;
    }

    public void setmLColor(int mLColor) {
        this.mLColor = mLColor;
        invalidate();
    }

    public int getmRColor() {
        return mRColor;
    }

    public void setmRColor(int mRColor) {
        this.mRColor = mRColor;
        invalidate();
    }

    public float getmMax() {
        return mMax;
    }

    public void setmMax(float mMax) {
        this.mMax = mMax;
        invalidate();
    }

    public float getmCurrent() {
        return mCurrent;
    }

    public void setmCurrent(float mCurrent) {
        this.mCurrent = mCurrent;
        invalidate();
    }

    private void initBitmap() {
        // density turns the 8-unit label size in onDraw into pixels.
        density = context.getResources().getDisplayMetrics().density;
        mPaint = new Paint();
        mTotal = BitmapFactory.decodeResource(context.getResources(), R.drawable.experience_total);
        mTotalWidth = mTotal.getWidth();
        mTotalHeight = mTotal.getHeight();

        mHas = BitmapFactory.decodeResource(context.getResources(), R.drawable.experience_has);
        mHasWidth = mHas.getWidth();
        mHasHeight = mHas.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onDraw draws into these spec sizes rather than the measured sizes.
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamps the stored field itself, so after a draw getmCurrent returns mMax for any larger
        // value that was set.
        if (mCurrent >= mMax) {
            mCurrent = mMax;
            isNeed = false;
        } else {
            isNeed = true;
        }
        Rect rect = new Rect(0, 0, mMeasureWidth, mMeasureHeight);
        canvas.drawBitmap(mTotal, null, rect, mPaint);
        float ratio = mCurrent / mMax;
        // The fill is inset by 8 px in total. Width 200 with 100/500 gives (192 * 0.2) = 38, so
        // the fill runs from x 4 to 42.
        int w = (int) ((mMeasureWidth - 8) * ratio);
        // The fill sits 5 px below the top and ends 8 px above the bottom.
        Rect rect2 = new Rect(4, 5, 4 + w,
                mMeasureHeight - 8);
        canvas.drawBitmap(mHas, null, rect2, mPaint);
        int current = (int) mCurrent;
        int max = (int) mMax;
        String txt_current = String.valueOf(current);
        String txt_max = String.valueOf(max);
        mPaint.setColor(mLColor);
        mPaint.setTextSize(8 * density);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Text height is the ascent-to-descent span rounded up plus 2 px; verticalY is half the
        // height left over, and the baseline sits 1.5 times that above the bottom.
        int txtHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);
        float verticalY = (float) ((mMeasureHeight - txtHeight) / 2.0);
        int currentTxtWidth = (int) mPaint.measureText(txt_current);
        int maxTxtWidth = (int) mPaint.measureText(txt_max);
        // The current label is centered over the fill and kept from starting left of 0 further
        // down. The max label is centered in the unfilled span, so with width 200, fill 38 and a
        // 15 px label it starts at 38 + (200 - 38 - 15) / 2 = 111.5.
        float currentxPosition = (float) ((w - currentTxtWidth) / 2.0);
        float maxX = (float) ((mMeasureWidth - w - maxTxtWidth) / 2.0);
        float maxxPosition = w + maxX;

        // 超出右边界，就把最大值文字左移
        if (maxTxtWidth + maxxPosition > mMeasureWidth) {
            maxxPosition = mMeasureWidth - maxTxtWidth;
        }
        if (neddText) {
            if (currentxPosition <= 0) {
                currentxPosition = 0;
            }
            canvas.drawText(txt_current, currentxPosition, (float) (mMeasureHeight
                    - verticalY * 1.5), mPaint);
            // When the bar is full, isNeed is false and only the current value is drawn.
            if (isNeed) {
                canvas.drawText(txt_max, maxxPosition, (float) (mMeasureHeight
                        - verticalY * 1.5), mPaint);
            }
        }

    }

}
