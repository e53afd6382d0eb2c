/*
 * Vertical layout that keeps an inflated header above its content at a negative top margin equal
 * to the header's height, and reveals it when the user drags down from the top of a list, grid or
 * scroll view. onInterceptTouchEvent claims a drag that is at least as vertical as horizontal only
 * when isRefreshViewScroll finds the content at its top; onTouchEvent then moves the header margin
 * by 30 percent of each step and, on release, either pins it at margin 0 and notifies the listener
 * or hides it again. The owner ends a refresh with onHeaderRefComplete.
 */
package com.org.bestcandy.candypatient.common.pulltorefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.loadmore.LoadMoreLayout;

/**
 * 下拉刷新布局
 * 子视图中必须包含AdapterView或ScrollView
 *
 */
public class PullToRefreshView extends LinearLayout {

    private static final String TAG = "PullToRefreshView";
    // refresh states
    private static final int PULL_UP_STATE = 0;
    /**
     * pullState holds one of these; it starts at 0, PULL_UP_STATE, and isRefreshViewScroll only
     * ever changes it to PULL_DOWN_STATE, which then stays.
     */
    private static final int PULL_DOWN_STATE = 1;

    /**
     * Header states; headerRefreshing sets REFRESHING, which makes isRefreshViewScroll refuse new
     * pulls until onHeaderRefComplete sets PULL_TO_REFRESH.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    private ImageView img;
    private AnimationDrawable animationDrawable;

    //添加图片动画
    private ImageView brandDefault;
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;

    private int height = 0;
    /**
     * header view
     */
    private View headerView;
    /**
     * list or grid
     */
    private AdapterView<?> adapterView;
    /**
     * scrollview
     */
    private ScrollView scrollView;
    /**
     * header refresh listener
     */
    private OnHeaderRefreshListener onHeaderRefListener;
    /**
     * header height
     */
    private int headerViewHeight;
    /**
     * footer height
     */
    private int footerViewHeight;
    /**
     * header 'Pull To Refresh'
     */
    private TextView headerTextView;

    private int headerState;
    private int footerState;

    private LayoutInflater inflater;
    /**
     * pull state,pull up or pull down;PULL_UP_STATE or PULL_DOWN_STATE
     */
    private int pullState;

    /**
     * Raw screen coordinates, which do not shift when the header margin moves this layout's
     * content; mLastMotionY is set on down and then advanced on each handled move.
     */
    private int lastMotionX;
    private int mLastMotionY;
    /**
     * When true, onTouchEvent swallows every event without moving the header.
     */
    private boolean lock;
    private Context context;

    /**
     * Set when a child is a LoadMoreLayout; its first child is then searched for the scrolling
     * content.
     */
    private LoadMoreLayout loadMoreLayout;

    /**
     * init adds the header before inflation attaches the XML children, so the header is child 0
     * and the content follows it.
     */
    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PullToRefreshView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        addHeaderView();
    }

    private void addHeaderView() {

        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        img = (ImageView) headerView.findViewById(R.id.img);
        //设置下拉刷新字样
        headerTextView = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        //添加图片动画
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // The header is measured before any layout pass; its height sets the hidden margin and
        // every show or hide threshold.
        measureView(headerView);
        headerViewHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, headerViewHeight);
        // set header top margin to - header view height,hide the header view
        params.topMargin = -(headerViewHeight);
        addView(headerView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached, so the content view can be found.
        initContentAdapterView();
    }

    /**
     * init AdapterView like ListView,GridView or ScrollView
     */
    private void initContentAdapterView() {
        int count = getChildCount();
        // Child 0 is the header, so fewer than two children means there is no content view.
        if (count < 2) {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        // Every child is scanned, the header included; a later match overwrites an earlier one,
        // and inside a LoadMoreLayout only its first child is checked.
        for (int i =0 ;i< count; i++){
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
            if (view instanceof LoadMoreLayout){
                loadMoreLayout = (LoadMoreLayout) view;

                View cView = loadMoreLayout.getChildAt(0);

                if (cView instanceof AdapterView<?>) {
                    adapterView = (AdapterView<?>) cView;
                }
                if (cView instanceof ScrollView) {
                    scrollView = (ScrollView) cView;
                }

            }
        }

        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    //measure head view
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0, meaning unspecified, a fixed width becomes exact while
        // FILL_PARENT or WRAP_CONTENT stays unspecified.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is enforced; otherwise the header takes its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean intercepted = false;
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                mLastMotionY = y;
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the down point, since interception does not advance the
                // last positions; a drag of 5 px sideways and 20 px down counts as vertical and is
                // tested with deltaY 20.
                int deltaY = y - mLastMotionY;
                int deltaX = x - lastMotionX;
                intercepted = false;
                //离按下间距大的y轴拦截
                if ((Math.abs(deltaX) <= Math.abs(deltaY))) {
                    if (isRefreshViewScroll(deltaY)) {
                        intercepted = true;
                    } else {
                        intercepted = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!lock) {
            int y = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // onInterceptTouchEvent already did
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Delta since the previous handled event; the first step after interception
                    // spans from the down point, and later steps follow the finger because
                    // mLastMotionY is advanced below.
                    int deltaY = y - mLastMotionY;
                    // Only a downward pull moves the header; in PULL_UP_STATE moves are ignored.
                    if (pullState == PULL_DOWN_STATE) {
                        // PullToRefreshView execute pull down
                        headerPrepareToRefresh(deltaY);

                    } else if (pullState == PULL_UP_STATE){
                    }
                    mLastMotionY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int topMargin = getHeaderTopMargin();
                    if (pullState == PULL_DOWN_STATE) {
                        // A margin of 0 or more means the whole header is visible; with a 150 px
                        // header that takes 500 px of finger travel at the 0.3 damping.
                        if (topMargin >= 0) {
                            // start refresh
                            headerRefreshing();
                        } else {
                            // remove header view
                            setHeaderTopMargin(-headerViewHeight);
                        }
                    } else if (pullState == PULL_UP_STATE) {
                        // Resets the header when its margin is closer to 0 than header plus footer
                        // height, e.g. any margin above -150 for a 150 px header and no footer.
                        if (Math.abs(topMargin) < headerViewHeight + footerViewHeight) {
                            setHeaderTopMargin(-headerViewHeight);
                        }
                    }
                    break;
            }

            return super.onTouchEvent(event);
        }
        return true;//if lock true,consumed it
    }

    // decide whether the pull should be handled by this view
    private boolean isRefreshViewScroll(int deltaY) {
        // No new pull is claimed while a refresh is showing.
        if (headerState == REFRESHING || footerState == REFRESHING) {
            return false;
        }
        //adapterView control
        if (adapterView != null){
            if (deltaY > 0) {
                // pull down
                View child = adapterView.getChildAt(0);
                // An empty list or grid can always be pulled down.
                if (child == null) {
                    pullState = PULL_DOWN_STATE;
                    return true;
                }
                if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                    pullState = PULL_DOWN_STATE;
                    return true;
                }
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                // The first item's top within 8 px of the top padding also counts as at the top:
                // padding 10 and top 16 differ by 6 and qualify.
                if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
                    pullState = PULL_DOWN_STATE;
                    return true;
                }
            } else if (deltaY < 0) {
                // Upward drags are never claimed: an empty adapter view returns here, and
                // otherwise the code falls through to a scroll view test that needs deltaY above
                // 0.
                View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (lastChild == null) {
                    return false;
                }
            }
        }
        //scrollView control
        if (scrollView != null){
            scrollView.getChildAt(0);
            // A scroll view counts as at the top only when scrolled to 0.
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                pullState = PULL_DOWN_STATE;
                return true;
            }
        }
        return false;
    }

    //header prepare to refresh
    private void headerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // release to refresh transition，sufficient distance
        if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
            headerTextView.setText(R.string.pull_to_refresh_release_label);
        } else
            // insufficient distance
            if (newTopMargin < 0 && (newTopMargin > -headerViewHeight)) {
                headerTextView.setText(R.string.pull_to_refresh_pull_label);
                headerState = PULL_TO_REFRESH;
            }
    }

    /**
     * update header view margin value
     *
     * @param deltaY
     * @return
     */
    private int changingHeaderViewTopMargin(int deltaY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Damps the drag to 30 percent: a 20 px step moves the header 6 px, from -150 to -144. The
        // int cast truncates toward 0, so on a negative margin a 1 px downward step still moves 1
        // px while a 1 px upward step moves nothing.
        float newTopMargin = params.topMargin + deltaY * 0.3f;
        // pulling down while in pull up state: keep current margin
        if (deltaY > 0 && pullState == PULL_UP_STATE && Math.abs(params.topMargin) <= headerViewHeight) {
            return params.topMargin;
        }
        // pushing up while header is already hidden: keep current margin
        if (deltaY < 0 && pullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= headerViewHeight) {
            return params.topMargin;
        } else {
            //else,setlayout param
            params.topMargin = (int) newTopMargin;
            headerView.setLayoutParams(params);
            invalidate();
            return params.topMargin;
        }
    }

    /**
     * margin 0 to fixed refresh view
     */
    public void headerRefreshing() {
        // REFRESHING is set first so isRefreshViewScroll rejects new pulls; being public, this
        // also starts a refresh without a gesture.
        headerState = REFRESHING;
        setHeaderTopMargin(0);
        //animation
        img.setBackgroundResource(R.drawable.pull_anim_load);
        // The drawable is read back from the background so onHeaderRefComplete can stop this
        // running instance.
        animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.start();

        headerTextView.setText(R.string.pull_to_refresh_refreshing_label);
        // Called synchronously after the header is pinned and the label changed.
        if (onHeaderRefListener != null) {
            onHeaderRefListener.onHeaderRefresh(PullToRefreshView.this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    /**
     * return header settings
     */
    public void onHeaderRefComplete() {
        // Must be called by the owner after a refresh; until then headerState stays REFRESHING and
        // no new pull is accepted.
        setHeaderTopMargin(-headerViewHeight);
        headerTextView.setText(R.string.pull_to_refresh_pull_label);
        img.setBackgroundResource(R.drawable.pull_anim_load);
        // The stored animation is stopped and cleared so the next refresh starts a new one.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        headerState = PULL_TO_REFRESH;
    }

    public void onHeaderRefrComplete(CharSequence lastUpdated) {
        onHeaderRefComplete();
    }

    /**
     * get header view top margin
     *
     * @return
     */
    private int getHeaderTopMargin() {
        // Negative while the header is partly or fully hidden, 0 when fully shown, positive when
        // pulled past it.
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    private void lock() {
        lock = true;
    }

    private void unlock() {
        lock = false;
    }

    /**
     * set headerRefreshListener
     *
     * @param headerRefreshListener
     */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        this.onHeaderRefListener = headerRefreshListener;
    }

    /**
     * Notified from headerRefreshing; implementations start loading and then call
     * onHeaderRefComplete.
     */
    public interface OnHeaderRefreshListener {
        public void onHeaderRefresh(PullToRefreshView view);
    }

}
