/*
 * Draws a horizontal strip of text items that the user drags sideways to pick one, with a red line
 * marking the centre. Each move adds to offset. positionAt turns offset into an index relative to
 * selectedPosition, and onDraw shifts every item by the same fractional amount, so the strip
 * follows the finger. While dragging, onWheelItemChanged fires each time the item under the centre
 * changes. On release, selectIndex commits the nearest item, resets offset and reports it through
 * onWheelItemSelected.
 */
package com.org.bestcandy.candypatient.modules.measurepage.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.org.bestcandy.candypatient.common.utils.SizeConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚轮: 左右拖动选择一项, 选中项停在中间的标记线上, 标记线右侧显示单位
 */
public class WheelView extends View {

    public interface OnWheelItemSelectedListener {
        /** 拖动中经过的项 */
        void onWheelItemChanged(WheelView wheel, int position);

        /** 松手后停下的项 */
        void onWheelItemSelected(WheelView wheel, int position);
    }

    private List<String> items = new ArrayList<String>();
    private String additionCenterMark = "";
    /**
     * selectedPosition is the committed index and draggingPosition is the index under the centre
     * line; the two are equal whenever no drag is in progress.
     */
    private int selectedPosition;
    private int draggingPosition;
    /**
     * Pixels dragged since the last commit; a positive value means the strip was dragged to the
     * right.
     */
    private float offset;
    private float lastX;
    private float itemWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = SizeConvert.dip2px(context, 40);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(SizeConvert.dip2px(context, 14));
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Keeps the old selection when it still fits, e.g. selected 7 with a new 5-item list
        // commits 4; an empty list clamps to 0 and still notifies the listener with 0.
        selectIndex(Math.min(selectedPosition, items.size() - 1));
    }

    /**
     * Clamps the index into range, clears the drag state and redraws, then reports through
     * onWheelItemSelected on every call, including calls from setItems.
     */
    public void selectIndex(int index) {
        selectedPosition = Math.max(0, Math.min(index, items.size() - 1));
        draggingPosition = selectedPosition;
        offset = 0;
        invalidate();
        if (listener != null) {
            listener.onWheelItemSelected(this, selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setAdditionCenterMark(String additionCenterMark) {
        this.additionCenterMark = additionCenterMark;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the event goes unhandled; every other event returns true, so this view
        // consumes the whole gesture.
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Keeps the parent from intercepting the rest of this horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getX() - lastX;
                lastX = event.getX();
                int position = positionAt(offset);
                if (position != draggingPosition) {
                    draggingPosition = position;
                    if (listener != null) {
                        listener.onWheelItemChanged(this, position);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel snaps the strip to the item nearest the dragged offset.
                selectIndex(positionAt(offset));
                break;
        }
        return true;
    }

    /** 向右拖动选中更小的值 */
    private int positionAt(float offset) {
        // Example: selectedPosition 10, itemWidth 40, offset +90 gives round(2.25) = 2, so index
        // 8. The result is then clamped to the list bounds.
        int position = selectedPosition - Math.round(offset / itemWidth);
        return Math.max(0, Math.min(position, items.size() - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float baseY = getHeight() / 2f;
        // current is the fractional index at the centre, e.g. selected 10, offset 20, itemWidth 40
        // gives 9.5, so item i is drawn at centerX + (i - 9.5) * 40.
        float current = selectedPosition - offset / itemWidth;
        for (int i = 0; i < items.size(); i++) {
            float x = centerX + (i - current) * itemWidth;
            // Skips items more than one itemWidth beyond either edge.
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            paint.setColor(i == draggingPosition ? Color.BLACK : Color.GRAY);
            canvas.drawLine(x, 0, x, baseY / 2, paint);
            canvas.drawText(items.get(i), x, baseY + paint.getTextSize(), paint);
        }
        paint.setColor(Color.RED);
        canvas.drawLine(centerX, 0, centerX, baseY, paint);
        if (additionCenterMark != null && !items.isEmpty()) {
            // The unit text is left-aligned just right of the centred item's label, offset by half
            // the label's width plus 4 px. The alignment is restored to CENTER because the same
            // paint draws the items on the next frame.
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(additionCenterMark, centerX + paint.measureText(items.get(draggingPosition)) / 2 + 4,
                    baseY + paint.getTextSize(), paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
