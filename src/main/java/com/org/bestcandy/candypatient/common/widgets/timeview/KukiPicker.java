/*
 * Vertical wheel picker that shows a list of strings around a centered selected item and draws
 * text larger and more opaque the nearer it is to the center. Dragging changes mMoveLen, which is
 * the selected item's offset from the center. When that offset passes half an item spacing, the
 * list rotates by one place and the offset shrinks by one spacing, so the selected index stays
 * fixed and the wheel wraps around. On release, a Timer eases the offset back to 0 in steps posted
 * to the UI thread. Drawing and touch handling read data, which stays null until setData runs.
 */
package com.org.bestcandy.candypatient.common.widgets.timeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KukiPicker extends View {
    private static final String tag = KukiPicker.class.getSimpleName();
    /**
     * 文字间距与最小字号之比
     */
    private float MARGIN_ALPHA = 2.8f;
    /**
     * 自动回滚到中间的速度
     */
    private int SPEED = 2;

    private List<String> data;
    private int mMaxAlpha = 255;
    private int mMinAlpha = 120;
    private float mLastY;

    /**
     * Set to the middle of the list by setData; scrolling rotates the list instead of moving this
     * index.
     */
    private int mCurrentSelected = 0;

    private Paint mPaint;

    private int mHeight, mWidth;
    private int visibleCount = 3;

    private float mMaxTextSize;
    private float mMinTextSize;

    /**
     * Offset of the selected item from the center in px, positive downward; onMoveLenChanged keeps
     * it within half an item spacing.
     */
    private float mMoveLen = 0;
    private Timer timer;
    private OnCurrentValueChangedListener listener;

    public KukiPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setTextAlign(Paint.Align.CENTER);

    }

    public KukiPicker(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = this.getMeasuredHeight();
        mWidth = this.getMeasuredWidth();
        // Both operands are int, so the result truncates, e.g. height 300 with 3 visible gives 300
        // / 5 = 60 and a minimum of 30.
        mMaxTextSize = mHeight / (visibleCount + 2);
        mMinTextSize = mMaxTextSize / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                break;
            case MotionEvent.ACTION_MOVE:
                move(event);
                break;
            case MotionEvent.ACTION_UP:
                up(event);
                break;
        }
        return true;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        drawData(canvas);

    }

    private void drawData(Canvas canvas) {
        //先绘制选中的text再往上往下绘制其余的text
        float scale = scale(mMoveLen);
        // The selected text is sized by the center factor and then drawn at half that size, with
        // alpha between 120 and 255.
        float size = ((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
        mPaint.setTextSize(size / 2);

        int alpha = (int) ((mMaxAlpha - mMinAlpha) * scale + mMinAlpha);
        mPaint.setAlpha(alpha);

        float x = mWidth / 2;
        float y = mHeight / 2 + mMoveLen;

        y = convertCY(y);

        canvas.drawText(data.get(mCurrentSelected), x, y, mPaint);

        // Type 1 draws the items after the selection, below the center; with 5 items and selected
        // index 2, this loop draws index 3 and the next loop draws indices 1 and 0 above.
        for (int i = 1; (mCurrentSelected - i) > 0; i++) {
            drawOtherData(canvas, i, 1);
        }

        for (int i = 1; (mCurrentSelected + i) < data.size(); i++) {
            drawOtherData(canvas, i, -1);
        }
    }

    private void drawOtherData(Canvas canvas, int position, int type) {
        // d is the item's distance from the center, used for size and alpha; because y adds type *
        // d, every item shifts by mMoveLen, e.g. spacing 84 and mMoveLen 10 place the item above
        // at y center - 74.
        float d = position * MARGIN_ALPHA * mMinTextSize + type * mMoveLen;
        float scale = scale(d);
        float size = ((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
        mPaint.setTextSize(size);

        int alpha = (int) ((mMaxAlpha - mMinAlpha) * scale + mMinAlpha);
        mPaint.setAlpha(alpha);

        float x = mWidth / 2;
        float y = mHeight / 2 + type * d;

        y = convertCY(y);

        canvas.drawText(data.get(mCurrentSelected + position * type), x, y, mPaint);
    }

    private float convertCY(float y) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moves the baseline so that the midpoint between the font's top and bottom lies on y,
        // which centers the text vertically.
        y = y - (fm.top + fm.bottom) / 2;
        return y;
    }

    private float scale(float d) {
        // r uses int division, e.g. 300 / 4 = 75; the factor is 1 at the center, 0.75 at 37.5 px
        // and 0 from 75 px outward.
        float r = mHeight / (visibleCount + 1);
        float s = 1 - (float) Math.pow(d / r, 2);
        return s > 0 ? s : 0;
    }

    private void down(MotionEvent event) {
        mLastY = event.getY();
        // A new touch stops any running return animation so that it does not fight the drag.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void move(MotionEvent event) {
        float nowY = event.getY();
        float diff = nowY - mLastY;
        mMoveLen += diff;
        mLastY = nowY;
        onMoveLenChanged();
        this.postInvalidate();
    }

    private class CorrectTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread every 10 ms and posts each step to the UI thread, which
            // owns the data, the touch handling and the listener. Each step eases mMoveLen back to
            // 0 by SPEED.
            post(new Runnable() {
                @Override
                public void run() {
                    // Once within one step of 0, the offset snaps to 0 and the timer stops.
                    if (Math.abs(mMoveLen) < SPEED) {
                        mMoveLen = 0;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                    } else {
                        // Steps toward 0 by SPEED in the direction of the offset's sign, e.g. -7
                        // becomes -5.
                        mMoveLen = mMoveLen - Math.abs(mMoveLen) / mMoveLen * SPEED;
                    }
                    onMoveLenChanged();
                    postInvalidate();
                }
            });
        }
    }

    private void up(MotionEvent event) {

        // Only one correction timer runs at a time; its 10 ms period with SPEED 2 moves the text 2
        // px per tick.
        if (timer == null) {
            timer = new Timer();
            CorrectTask correctTask = new CorrectTask();
            timer.schedule(correctTask, 0, 10);
        }
    }


    private void onMoveLenChanged() {
        // The threshold is half a spacing, e.g. min text 30 gives spacing 84 and threshold 42; an
        // offset of 50 moves the last item to the front, which shifts the previous item into the
        // selected index, and leaves an offset of -34.
        if (mMoveLen > MARGIN_ALPHA * mMinTextSize / 2) {
            moveTailToHead();
            mMoveLen = mMoveLen - MARGIN_ALPHA * mMinTextSize;

        } else if (mMoveLen < -MARGIN_ALPHA * mMinTextSize / 2) {
            moveHeadToTail();
            mMoveLen = mMoveLen + MARGIN_ALPHA * mMinTextSize;

        }

        // Fires on every offset change, including when the selected item stays the same.
        if (listener != null) {
            listener.onCurrentValueChanged(currentItem());
        }

    }

    private void moveHeadToTail() {

        String head = data.get(0);
        data.remove(0);
        data.add(head);

    }

    private void moveTailToHead() {
        String tail = data.get(data.size() - 1);
        data.remove(data.size() - 1);
        data.add(0, tail);

    }

    public void setData(List<String> data) {
        if (data != null) {
            // Copies into a LinkedList so that rotations leave the caller's list unchanged; a null
            // list is ignored.
            this.data = new LinkedList<String>(data);
            mCurrentSelected = data.size() / 2;
            this.postInvalidate();
        }
    }

    public void setVisibleCount(int count) {
        // Text sizes pick up the new count only on the next onMeasure; counts below 1 are ignored.
        if (count > 0)
            visibleCount = count;
    }

    public void setCurrentIndex(int i) {
        // Rotates until the item at index i reaches the selected index, e.g. with selected 2 and i
        // 0, two tail-to-head moves turn a,b,c,d,e into d,e,a,b,c; no redraw or listener call
        // follows.
        if ((mCurrentSelected - i) > 0) {
            for (int b = i; b < mCurrentSelected; b++)
                moveTailToHead();
        } else {
            for (int b = mCurrentSelected; b < i; b++)
                moveHeadToTail();

        }
    }

    public String currentItem() {
        return data.get(mCurrentSelected);
    }

    public void setCurrentItem(String value) {
        if (data != null) {
            // The first match wins, and values not in the list are ignored.
            int i = data.indexOf(value);
            if (i >= 0) {
                setCurrentIndex(i);
            }
        }
    }

    public void setListener(OnCurrentValueChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCurrentValueChangedListener {
        void onCurrentValueChanged(String currentValue);
    }
}
