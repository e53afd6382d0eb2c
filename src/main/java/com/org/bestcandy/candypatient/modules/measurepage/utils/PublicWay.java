/*
 * Static state shared across the app: a list of activities and a mutable image-selection limit.
 */
package com.org.bestcandy.candypatient.modules.measurepage.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共静态变量区
 *
 */
public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();
	// 选择图片上限
	public static int num = 9;
}
