/*
 * Treats a click within 800 ms of the last accepted click as a double click; only accepted clicks
 * move the window, and initLastClickTime lets the next click pass.
 */
package com.org.bestcandy.candypatient.common.utils;

public class NoDoubleClickUtils {
	private static long lastClickTime = 0;
	private static final int SPACE_TIME = 800;// 间隔时间
	public static void initLastClickTime(){
		lastClickTime = 0;
	}
	public static synchronized boolean isDoubleClick() {
		boolean isClick = false;// 是否是连点操作
		long currentTime = System.currentTimeMillis();// 当前系统时间
		if (currentTime - lastClickTime > SPACE_TIME) {
			isClick = false;
			lastClickTime = currentTime;
		} else {
			isClick = true;
		}
		return isClick;
	}

}
