/*
 * A row whose first child fills the visible area while the remaining children sit side by side to
 * its right, revealed by scrolling the group left by their summed width w. onTouch receives the
 * events that the list forwards. isOpne records whether the row rests at scroll w. toOpen and
 * toClose are the only places that set the scroll end state and the flag, and they also notify the
 * optional listener for that change. onMeasure and onLayout lay the children out in a single
 * horizontal run wider than the row.
 */
package com.first.work.base.ui.swiplistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SwipViewGroup extends LinearLayout {
	private float downx = 0;
	private boolean isOpne = false;
	private SwipViewGroup rr = this;
	private OnOpenListener ool;
	private OnCloseListener ocl;

	public SwipViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getStatus() {
		return isOpne;
	}

	public void onTouch(MotionEvent event) {
		// Child 0 is the visible content, and w is the total width of every later child, which is
		// the scroll needed to reveal them.
		final View view = rr.getChildAt(0);
		int w = 0;

		for (int i = 1; i < rr.getChildCount(); i++) {
			w += rr.getChildAt(i).getWidth();
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float upx = event.getX();
			if (isOpne) {
				// An open row stays open on a leftward release or when still scrolled at least w / 2.
				// Otherwise it closes.
				if (upx - downx < 0 || rr.getScrollX() >= w / 2) {
					toOpen(rr, w);
				} else {
					toClose(rr);
				}
			} else {
				// A closed row opens on release only when the drag was leftward and the row has
				// already scrolled at least half of w; for example, with w 200 it needs scrollX of
				// at least 100.
				if (upx - downx < 0 && rr.getScrollX() >= w / 2) {
					toOpen(rr, w);
				} else {
					toClose(rr);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float disx = event.getX() - downx;
			// Drags within 20 px of the down point are ignored, so a small wobble does not move
			// the row.
			if (Math.abs(disx) <= 20) {
				break;
			}
			if (disx > 0) {
				if (isOpne) {
					if (disx >= w) {
						toClose(rr);
					} else {
						// Dragging an open row to the right scrolls it back by the drag distance;
						// for example, w 200 and disx 50 gives scrollX 150.
						rr.scrollTo((int) (w - disx), 0);
					}
				} else {
					toClose(rr);
				}
			} else {
				// Leftward drags are damped to 80 percent of the finger travel.
				disx *= 0.8;
				if (!isOpne) {
					if (Math.abs(view.getLeft()) >= w) {
						toOpen(rr, w);
					} else {
						// The scroll is child 0's left edge minus the damped distance, so with
						// that edge at 0 a 100 px leftward drag becomes scrollX 80.
						rr.scrollTo((int) (view.getLeft() - disx), 0);
						isOpne = false;
					}
				}
			}
			break;
		}
	}

	private void toClose(View view) {
		view.scrollTo(0, 0);
		isOpne = false;
		if (ocl != null) {
			ocl.close();
		}
	}

	private void toOpen(View view, int w) {
		view.scrollTo(w, 0);
		isOpne = true;
		if (ool != null) {
			ool.open();
		}
	}

	public void closeView() {
		toClose(rr);
	}

	public void openView() {
		int w = 0;
		for (int i = 1; i < rr.getChildCount(); i++) {
			w += rr.getChildAt(i).getWidth();
		}
		toOpen(rr, w);
	}

	public void setOnOpenListener(OnOpenListener ool) {
		this.ool = ool;
	}

	public interface OnOpenListener {
		void open();
	}

	public void setOnCloseListener(OnCloseListener ocl) {
		this.ocl = ocl;
	}

	public interface OnCloseListener {
		void close();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are measured again with the group's own specs, so every child gets a measured
		// width for the side-by-side layout below.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		int curLeft = 0;
		int curRight = 0;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			// Only the first child's own left edge offsets the run; each later child starts where
			// the previous one ended.
			if (i < 1) {
				curLeft += child.getLeft();
			}

			curRight = curLeft + child.getMeasuredWidth();
			child.layout(curLeft, 0, curRight, child.getMeasuredHeight());
			curLeft = curRight;
		}
	}
}
