/*
 * Holds static screen metrics that other code must fill in; until it does, both conversions return
 * 0.
 */
package com.first.work.screen.utils;

public class ScreenUtils {
	/** 屏幕的宽度 */
	public static int WIDTH;
	/** 屏幕的高度 */
	public static int HEIGHT;
	/** 屏幕的密度 */
	public static float DENSITY;

	public static int toDip(int i) {
		return (int) (i * DENSITY);
	}

	/**
	 * Scales a length from a 320-wide design to WIDTH; for example, 160 on a 720-pixel screen
	 * gives 360.
	 */
	public static int to320(int width) {
		int s = (int) (width * 1.0f / 320 * WIDTH);
		return s;
	}
}
