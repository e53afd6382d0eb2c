/*
 * Draws one row's part of a vertical time line without a layout file. The constructor turns dp
 * sizes into pixels and makes two grey lines and a round marker. onMeasure asks only for the
 * marker plus padding, and onDraw centres the marker and stretches the lines to the top and bottom
 * edges. The setters swap or remove a line and redraw.
 */
package com.org.bestcandy.candypatient.modules.shoppage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The left column of a time line row: a round marker with a line above it (to the previous row)
 * and a line below it (to the next row). A null line is not drawn.
 */
public class TimeLineMarker extends View {
    private Drawable mBeginLine;
    private Drawable mEndLine;
    private Drawable mMarker;
    private int mMarkerSize;
    private int mLineSize;

    public TimeLineMarker(Context context) {
        this(context, null);
    }

    public TimeLineMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Makes a 12dp marker: at density 3.0, 12*3.0+0.5 = 36.5 truncates to 36 pixels.
        mMarkerSize = (int) (12 * density + 0.5f);
        // The max keeps the line at least one pixel wide, even where 2dp would round down to zero.
        mLineSize = Math.max(1, (int) (2 * density + 0.5f));
        mBeginLine = new ColorDrawable(Color.LTGRAY);
        mEndLine = new ColorDrawable(Color.LTGRAY);
        GradientDrawable marker = new GradientDrawable();
        marker.setShape(GradientDrawable.OVAL);
        marker.setColor(Color.parseColor("#41a3fc"));
        mMarker = marker;
    }

    public void setBeginLine(Drawable beginLine) {
        mBeginLine = beginLine;
        invalidate();
    }

    public void setEndLine(Drawable endLine) {
        mEndLine = endLine;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks only for the marker's size; under an exact spec, such as a fixed or match_parent
        // height, resolveSize gives the parent's size instead, and the lines fill that extra
        // height.
        int w = getPaddingLeft() + getPaddingRight() + mMarkerSize;
        int h = getPaddingTop() + getPaddingBottom() + mMarkerSize;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        int half = mMarkerSize / 2;
        // Centres the line on cx: a width of 60 and a line of 6 give lineLeft 27, so the line
        // spans 27 to 33.
        int lineLeft = cx - mLineSize / 2;
        if (mBeginLine != null) {
            mBeginLine.setBounds(lineLeft, 0, lineLeft + mLineSize, cy - half);
            mBeginLine.draw(canvas);
        }
        if (mEndLine != null) {
            mEndLine.setBounds(lineLeft, cy + half, lineLeft + mLineSize, getHeight());
            mEndLine.draw(canvas);
        }
        mMarker.setBounds(cx - half, cy - half, cx + half, cy + half);
        mMarker.draw(canvas);
    }
}
