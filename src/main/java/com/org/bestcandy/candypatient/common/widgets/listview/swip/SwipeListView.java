/*
 * Expandable list that routes touches to the swipeable row under the finger and keeps at most one
 * row tracked. If a down lands on a row while another row is tracked, it only closes that row's
 * menu and is consumed. Otherwise the touched row becomes tracked and receives down, move and up.
 * The release is withheld from the list whenever the row was dragged or a menu had just been
 * closed, so neither counts as a click.
 */
package com.org.bestcandy.candypatient.common.widgets.listview.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

public class SwipeListView extends ExpandableListView {

    /**
     * Tracked row. It is kept after release only while its menu is open, so the next down on any
     * row closes it.
     */
    private SwipeLayout layout;// 当前打开的那个item
    private boolean isLastMenuOpened = false;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isLastMenuOpened = false;
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                int pos = pointToPosition(x, y);
                View view;
                if (pos != INVALID_POSITION) {
                    // pointToPosition gives an adapter position, so the first visible position is
                    // subtracted to get the index among attached child views.
                    view = getChildAt(pos - getFirstVisiblePosition());
                    if (view instanceof SwipeLayout) {
                        if (layout != null) {
                            isLastMenuOpened = layout.isOpen();
                            layout.closeMenu();// 关闭layout
                            layout = null;
                            result = true;
                            return result;
                        } else {
                            isLastMenuOpened = false;
                            layout = (SwipeLayout) view;
                            layout.onTouch(ev);
                        }
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (layout != null) {
                    // Parsed as (a || b) ? true : false, so the flag also turns true when the row
                    // was left with any scroll offset.
                    isLastMenuOpened = isLastMenuOpened || layout.isNeedAction() ? true : false;
                    layout.onTouch(ev);
                    if (!layout.isOpen()) {
                        layout = null;
                    }
                }
                if (isLastMenuOpened) {
                    result = true;
                    return result;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (layout != null) {
                    layout.onTouch(ev);
                }
                break;
        }
        result = super.onTouchEvent(ev);
        return result;
    }

}
