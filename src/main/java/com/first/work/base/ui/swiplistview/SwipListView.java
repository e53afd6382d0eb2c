/*
 * A ListView that forwards touches to the row under the finger, which must be a SwipViewGroup, so
 * that a sideways drag slides that row. A down event first closes the row opened last and then
 * picks the new row. Moves that stray 50 px or more vertically go to the list as a scroll. A
 * release with more than 50 px of horizontal travel is consumed instead of reaching the list as a
 * click.
 */
package com.first.work.base.ui.swiplistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SwipListView extends ListView {
	private int x;
	private int y;
	private SwipViewGroup svg;

	public SwipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (svg != null) {
				svg.closeView();
				svg = null;
			}
			x = (int) ev.getX();
			y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != -1) {
				// The child index is the list position minus the first visible position; for
				// example, position 7 with first visible 5 gives child 2.
				svg = (SwipViewGroup) getChildAt(pos
						- getFirstVisiblePosition());
				if (svg != null) {
					svg.onTouch(ev);
					return true;
				}
			} else {
				svg = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - y) > 50) {
				return super.onTouchEvent(ev);
			}
			if (svg != null) {
				svg.onTouch(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (svg != null) {
				svg.onTouch(ev);
				if (Math.abs(ev.getX() - x) > 50) {
					return true;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
