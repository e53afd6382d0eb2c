package com.first.work.area.widget;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
	/**
	 * 回调方法，被调用时，新的值将被传递进来
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
