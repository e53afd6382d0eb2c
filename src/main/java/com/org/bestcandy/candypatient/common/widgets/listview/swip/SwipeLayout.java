/*
 * Turns a list row into a horizontally swipeable item with a hidden menu. Child 0 is the content,
 * sized to the row, and child 1 is the menu, laid out just past the right edge, so scrolling the
 * view right by up to the menu's width reveals it. The parent feeds raw touches through onTouch,
 * which routes them to down, move and up. up, closeMenu and openMenu each start a 300 ms Scroller
 * animation that computeScroll steps frame by frame. Measurement and layout need at least two
 * children, since both read getChildAt(1) without a check.
 */
package com.org.bestcandy.candypatient.common.widgets.listview.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.Scroller;

/**
 * item继承此布局，如果width设值，那么width是content的宽度
 */
public class SwipeLayout extends ViewGroup implements Checkable {

    public static final String tag = SwipeLayout.class.getSimpleName();

    private Scroller mScroller;

    private float lastX;// 滑动的最后的点

    private boolean checked;

    private boolean isOpen = false;// 是否打开了menu,默认为false

    private float menuWidth;// 菜单宽度

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    // getWidth() == viewGroup最终测量的宽度(包括padding),
    // 不一定是measureWidth+padding(当child布局参数设置为match_parent时).
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据子View的宽和高来确定自己的宽和高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured first so their heights can be compared. menuWidth is cached here
        // and later bounds both dragging and the snap target.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View contentChild = getChildAt(0);
        View menuChild = getChildAt(1);
        menuWidth = menuChild.getMeasuredWidth();

        int contentChildMH = contentChild.getMeasuredHeight();
        int menuChildMH = menuChild.getMeasuredHeight();
        int viewGroupMH = getMeasuredHeight();

        // When the heights differ, the row and both children are forced to the taller one. For
        // example, content 120 px and menu 100 px give finalMH 120, and the menu is remeasured to
        // exactly 120.
        if (contentChildMH != viewGroupMH || menuChildMH != viewGroupMH) {
            int finalMH;
            if (menuChildMH > contentChildMH) {
                finalMH = menuChildMH;
            } else {
                finalMH = contentChildMH;
            }

            setMeasuredDimension(getMeasuredWidth(), finalMH);

            // The row's own LayoutParams are rewritten to the final size, not just its measured
            // dimension.
            LayoutParams params = getLayoutParams();
            params.height = finalMH;
            params.width = getMeasuredWidth();
            setLayoutParams(params);

            // Adding EXACTLY to a size builds an exact measure spec for it, so each child keeps
            // its measured width and takes the shared height.
            menuChild.measure(menuChild.getMeasuredWidth() + MeasureSpec.EXACTLY, finalMH + MeasureSpec.EXACTLY);
            contentChild.measure(contentChild.getMeasuredWidth() + MeasureSpec.EXACTLY, finalMH + MeasureSpec.EXACTLY);
        }
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has finished, which ends the postInvalidate loop that
        // redraws each frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    // 此时getMeasuredHeight已经有值,可以直接通过getMeasuredHeight()来获取高宽
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View contentChild = getChildAt(0);
        View menuChild = getChildAt(1);

        // Offsets are in the row's own coordinates, so the menu starts at x = width and becomes
        // visible only as scrollX grows.
        contentChild.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        menuChild.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuChild.getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * @call 由父view处理touch事件时调用此方法
     * @param event
     */
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                break;
            case MotionEvent.ACTION_MOVE:
                move(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                up(event);
                break;
        }
    }

    public void down(MotionEvent event) {
        lastX = event.getX();
    }

    public void move(MotionEvent event) {
        float dis = event.getX() - lastX;
        // lastX stays where it was until the finger has travelled 20px, so the small moves of a
        // slow drag add up.
        if (Math.abs(dis) < 20) {
            return;
        }
        lastX = event.getX();
        // currX - dis is the scroll offset the move would reach. Past the left end it snaps to 0,
        // within 0..menuWidth it is applied, and beyond menuWidth the move is dropped even though
        // lastX has already advanced. With menuWidth 200 and scrollX 190, a 25 px leftward move
        // (dis -25) would reach 215 and is ignored.
        float currX = getScrollX();
        if (currX - dis < 0) {
            scrollTo(0, 0);
        } else if (Math.abs(currX - dis) <= menuWidth) {
            scrollBy((int) -dis, 0);
        }
    }

    public void up(MotionEvent event) {
        // A swipe of at least a third of the menu width opens it, else it closes. With menuWidth
        // 180 the threshold is 60, so releasing at scrollX 70 animates 110 px on to 180.
        if (Math.abs(getScrollX()) >= menuWidth / 3.0f) {
            isOpen = true;
            mScroller.startScroll(getScrollX(), 0, (int) menuWidth - getScrollX(), 0, 300);
        } else {
            isOpen = false;
            mScroller.startScroll(getScrollX(), 0, 0 - getScrollX(), 0, 300);
        }
        postInvalidate();
    }

    public void closeMenu() {
        isOpen = false;
        mScroller.startScroll(getScrollX(), 0, 0 - getScrollX(), 0, 300);
        postInvalidate();
    }

    public void openMenu() {
        isOpen = true;
        mScroller.startScroll(getScrollX(), 0, (int) menuWidth - getScrollX(), 0, 300);
        postInvalidate();
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isNeedAction() {
        // True for any nonzero offset, including a partly dragged row, which SwipeListView uses to
        // withhold the release from the list.
        return getScrollX() != 0 ? true : false;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Unchecking always closes the menu with the animation, while checking leaves the scroll
        // position as it is.
        if (!checked) {
            closeMenu();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {

    }
}
