/*
 * Keeps a group header pinned at the top of an ExpandableListView. The list registers itself as
 * its own scroll listener; a later setOnScrollListener call replaces it and stops the refreshes.
 * onMeasure sizes the header view with the list's own specs. onLayout and every onScroll call
 * refreshHeader, which finds the first visible group, lays the header out at its pinned or
 * pushed-up offset and asks the listener to fill it. dispatchDraw then draws the header after the
 * rows, so it covers them.
 */
package com.org.bestcandy.candypatient.common.widgets.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the first visible group pinned at its top. The
 * next group's row pushes the pinned header up as it reaches it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /** The view drawn as the pinned header; it needs layout params. */
        View getPinnedHeader();

        /** Shows the group firstVisibleGroupPos in headerView. */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderUpdateListener;
    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    /**
     * This stays at -1 until refreshHeader finds a group; dispatchDraw draws no header while it is
     * negative.
     */
    private int mFirstVisibleGroup = -1;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // The header view is fetched from the listener only here; later updates reuse the same
        // view.
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        if (mHeaderView != null) {
            refreshHeader();
        }
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a real child, so it is measured here by hand; measureChild reads
            // its layout params, which is why the listener's view needs them.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            refreshHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw puts the header above every row.
        if (mHeaderView != null && mFirstVisibleGroup >= 0) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    private void refreshHeader() {
        int firstVisiblePos = getFirstVisiblePosition();
        // The first visible position is mapped to its group. A position that belongs to no group
        // gives a negative group, and the header is then left hidden.
        mFirstVisibleGroup = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        if (mFirstVisibleGroup < 0) {
            return;
        }
        int offset = 0;
        // Push-up: when the second visible row starts the next group and its top lies within the
        // header height, the header is moved up by the overlap. With a header height of 60 and a
        // next top of 40, the offset is -20 and the header spans -20..40, resting on that row.
        int nextGroup = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
        View next = getChildAt(1);
        if (nextGroup == mFirstVisibleGroup + 1 && next != null && next.getTop() < mHeaderHeight) {
            offset = next.getTop() - mHeaderHeight;
        }
        mHeaderView.layout(0, offset, mHeaderWidth, mHeaderHeight + offset);
        // The listener is asked to fill the header on every refresh, after it has been laid out.
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, mFirstVisibleGroup);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mHeaderView != null) {
            refreshHeader();
            // invalidate makes dispatchDraw redraw the header at its new offset.
            invalidate();
        }
    }
}
