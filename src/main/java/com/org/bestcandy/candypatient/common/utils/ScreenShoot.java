/*
 * Renders views into white-backed ARGB bitmaps through drawView, which sizes the bitmap and calls
 * View.draw. The LinearLayout and ScrollView variants size the bitmap from the summed child
 * heights, so content outside the visible area is drawn too. The ScrollView variant also writes a
 * JPEG, and waterMark stamps a copy.
 */
package com.org.bestcandy.candypatient.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图: 把一个 View 的全部内容画到 Bitmap 上, 以及给截图加水印
 */
public class ScreenShoot {

	/** 视图当前显示的内容 */
	public static Bitmap getViewDrawingCacheBitmap(View view) {
		return drawView(view, view.getWidth(), view.getHeight());
	}

	/** 整个 LinearLayout, 包括屏幕外的部分 */
	public static Bitmap getLinearLayoutBitmap(LinearLayout linearLayout) {
		int h = 0;
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			h += linearLayout.getChildAt(i).getHeight();
		}
		// Never shorter than the layout itself, so space below the children stays in the picture.
		return drawView(linearLayout, linearLayout.getWidth(), Math.max(h, linearLayout.getHeight()));
	}

	/** ScrollView 的全部内容 (包括滚出屏幕的部分), 同时以 JPEG 存到 path */
	public static Bitmap getScrollViewBitmap(ScrollView scrollView, String path) {
		int h = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}
		Bitmap bitmap = drawView(scrollView, scrollView.getWidth(), h);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 100 keeps JPEG loss lowest; a write failure is only logged, and the bitmap
			// is still returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/** 在 src 右下角画上 watermark, 返回新的 Bitmap */
	public static Bitmap waterMark(Bitmap src, Bitmap watermark) {
		if (src == null) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		if (watermark != null) {
			// Placed 5 px in from the right and bottom edges; a watermark larger than src is
			// partly cut off.
			canvas.drawBitmap(watermark, src.getWidth() - watermark.getWidth() - 5,
					src.getHeight() - watermark.getHeight() - 5, null);
		}
		return result;
	}

	private static Bitmap drawView(View view, int width, int height) {
		// Each side is at least 1 because createBitmap throws on 0, as it would for a view not yet
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// White first, because a new ARGB_8888 bitmap is transparent and the view may not paint
		// its own background.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}
}
