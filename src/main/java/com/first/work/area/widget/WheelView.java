/*
 * Builds a five-row vertical picker from a WheelViewAdapter and turns touch gestures into moves of
 * the selected index. rebuildItems discards every row and asks the adapter again for the rows
 * around currentItem. It runs after a new adapter is set, after an adapter data change and after
 * each index change. During a gesture, onTouchEvent keeps lastTouchY and isScrolling between
 * events. It converts drag distance into whole-row steps through itemHeight and passes them to
 * setCurrentItem, which notifies the change listeners. ACTION_DOWN resets that state, so each
 * gesture starts from its own touch point.
 */
package com.first.work.area.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.first.work.area.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel: shows the current item of its WheelViewAdapter in the middle of
 * visibleItems rows (empty items past either end). Dragging by a row's height moves the current
 * item; a tap on a row reports that row's item.
 */
public class WheelView extends LinearLayout {

	/**
	 * Null until setViewAdapter is called; while it is null the wheel has no rows and touches are
	 * ignored.
	 */
	private WheelViewAdapter viewAdapter;
	/**
	 * Starts at 0 and only setCurrentItem changes it; it is not clamped again when the adapter or
	 * its data changes, so rows past the new end show empty items.
	 */
	private int currentItem;
	/**
	 * With 5 rows, visibleItems / 2 = 2, so two rows sit above and two below the current item.
	 */
	private final int visibleItems = 5;
	/**
	 * Holds the y of the last whole step taken, not of the last move event, so a part-row
	 * remainder carries into the next move.
	 */
	private float lastTouchY;
	private boolean isScrolling;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter is unregistered first, so its later data changes no longer rebuild this
		// wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Keeps the index within the adapter's items and tells the changed listeners.
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items the call is ignored and currentItem keeps its value.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// With 10 items, index 12 becomes 9 and index -3 becomes 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run before rebuildItems, so during onChanged the rows still show the old
			// item.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			rebuildItems();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// For example, with currentItem 0 the loop covers indexes -2 to 2, so the first two rows
		// are empty items.
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View item = (i >= 0 && i < viewAdapter.getItemsCount())
					? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
			// A null view adds no row, so the wheel can end up with fewer than five children.
			if (item != null) {
				addView(item);
			}
		}
	}

	private int itemHeight() {
		// Uses the first row's height once it is laid out, else the view's height over 5 (500 px
		// gives 100). The result is at least 1 so the touch maths never divides by zero.
		return getChildCount() > 0 && getChildAt(0).getHeight() > 0
				? getChildAt(0).getHeight() : Math.max(1, getHeight() / Math.max(1, visibleItems));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				isScrolling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The cast truncates toward zero. With 100 px rows, a 250 px upward drag gives 2
				// steps and a 99 px drag gives none.
				int steps = (int) ((lastTouchY - event.getY()) / itemHeight());
				if (steps != 0) {
					// Scrolling-started fires once per gesture, at its first whole step.
					if (!isScrolling) {
						isScrolling = true;
						for (OnWheelScrollListener listener : scrollingListeners) {
							listener.onScrollingStarted(this);
						}
					}
					// Only the distance of the whole steps is consumed; in the 250 px example 50
					// px remain toward the next step.
					lastTouchY -= steps * itemHeight();
					// setCurrentItem clamps the index, so at either end the steps are consumed
					// without moving the index.
					setCurrentItem(currentItem + steps);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isScrolling) {
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				} else {
					// The row under the finger is y / itemHeight, offset from the middle row. With
					// currentItem 5, 100 px rows and a tap at y 330, this gives row 3 and item 5 -
					// 2 + 3 = 6.
					int item = currentItem - visibleItems / 2 + (int) (event.getY() / itemHeight());
					// Taps on empty rows beyond either end report nothing.
					if (item >= 0 && item < viewAdapter.getItemsCount()) {
						for (OnWheelClickedListener listener : clickingListeners) {
							listener.onItemClicked(this, item);
						}
					}
				}
				break;
			default:
				break;
		}
		// Every event is consumed, even when the view is disabled or has no adapter, so the rest
		// of each gesture keeps coming here.
		return true;
	}
}
