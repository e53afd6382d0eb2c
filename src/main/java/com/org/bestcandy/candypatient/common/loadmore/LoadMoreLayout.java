package com.org.bestcandy.candypatient.common.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list as its first child and asks for the next page when the user scrolls to its end.
 * currentPage is the page to load next: loadMoreComplete moves it on after a full page, and a
 * failed load (setLoading(false) alone) leaves it, so the next scroll asks for the same page again.
 */
public class LoadMoreLayout extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoadMore(int currentPage);
    }

    public interface OnScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    private int currentPage = 1;
    private int pageSize = 10;
    private boolean loading;
    private boolean hasMore = true;
    private OnLoadListener mOnLoadListener;
    private OnScrollListener mOnScrollListener;

    public LoadMoreLayout(Context context) {
        super(context);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildAt(0) instanceof AbsListView) {
            ((AbsListView) getChildAt(0)).setOnScrollListener(this);
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setmOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Starts over at the given page, e.g. 1 on a refresh; more pages may follow again.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        hasMore = true;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * A page of count items arrived: a full page means the next one may exist, a short one is the end.
     */
    public void loadMoreComplete(int count) {
        loading = false;
        if (count >= pageSize) {
            currentPage++;
        } else {
            hasMore = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1
                && !loading && hasMore && mOnLoadListener != null) {
            loading = true;
            mOnLoadListener.onLoadMore(currentPage);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
