package com.org.bestcandy.candypatient.modules.mainpage.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the image views the banners page through.
 */
public class ViewFactory {

	/**
	 * An image view filling its page, loaded from url by the application's ImageLoader.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
