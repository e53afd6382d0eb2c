/*
 * Shrinks, optionally rotates and rewrites a photo in place. It reads only the image bounds first,
 * picks a subsampling factor so that neither side is far above 300 pixels, decodes, rotates when
 * the angle is non-zero, and writes the result back over the same path as JPEG at quality 100.
 */
package com.first.work.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片处理工具类
 * 
 *
 */
public class CropBitmapUtils {

	private final static String tag = CropBitmapUtils.class.getSimpleName();

	/**
	 * 压缩并旋转图片后保存回原文件，宽高都在300以内不压缩
	 * 
	 * @param filePath
	 *            图片路径
	 * @param angl
	 *            旋转角度
	 */
	public static boolean handlePic(String filePath, int angl) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// With bounds-only decoding, only outWidth and outHeight are filled and no pixels are
		// loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		float reqHeight = 300;
		float reqWidth = 300;
		try {
			// Example: a 1200x900 image gives ratios 4.0 and 3.0, so the larger one, 4, is used. A
			// 450x300 image gives 1.5 and 1.0, which truncates to 1, so no subsampling happens.
			if (height > reqHeight || width > reqWidth) {
				float widthS = (float) height / reqHeight;
				float heightS = (float) width / reqWidth;
				// use the larger of the two ratios
				if (!(widthS > heightS))
					widthS = heightS;
				int sampleSize = (int) widthS;
				options.inSampleSize = sampleSize;
			}
			options.inJustDecodeBounds = false;

			Bitmap b = null;
			Bitmap finalBm;
			if (angl != 0) {
				b = BitmapFactory.decodeFile(filePath, options);
				finalBm = rotateBitmap(b, angl);
			} else {
				finalBm = BitmapFactory.decodeFile(filePath, options);

			}

			// A file that cannot be decoded yields null here, and the method returns false without
			// touching the file.
			if (finalBm == null) return false;
			// This overwrites the source file itself, so the original pixels are lost once
			// compression starts.
			FileOutputStream fso = new FileOutputStream(new File(filePath));
			finalBm.compress(Bitmap.CompressFormat.JPEG, 100, fso);
			finalBm.recycle();
			if(b != null) b.recycle();
			fso.flush();
			fso.close();
			System.gc();
			return true;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
		// Passes a failed decode through as null so that handlePic's null check catches it.
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix mtx = new Matrix();
		mtx.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}
}
