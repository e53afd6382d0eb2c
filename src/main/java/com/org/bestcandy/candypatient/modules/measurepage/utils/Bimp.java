/*
 * Process-wide static holder for the selected image list and a max field starting at 0.
 */
package com.org.bestcandy.candypatient.modules.measurepage.utils;

import java.util.ArrayList;

/**
 * 已选图片, 在相册页与调用它的页面之间共用
 */
public class Bimp {
	public static int max = 0;
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
