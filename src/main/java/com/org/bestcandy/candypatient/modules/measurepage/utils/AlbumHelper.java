/*
 * Reads every image row from the external MediaStore and groups the rows by bucket id into
 * ImageBucket objects, in the order each bucket first appears in the cursor. The single shared
 * instance comes from getHelper. init must be called before the first getImagesBucketList, because
 * the query uses the ContentResolver it stores. Results stay cached in bucketList until a refresh
 * is requested.
 */
package com.org.bestcandy.candypatient.modules.measurepage.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读取图片, 按文件夹分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	/**
	 * Keyed by bucket id; the linked map keeps buckets in insertion order.
	 */
	private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept; later calls ignore their argument.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * refresh 为 true 时重新读取媒体库, 否则用上次读到的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list is built on each call, but the ImageBucket objects inside it are the cached
		// ones.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Cleared first, so a rebuild replaces the buckets rather than appending to them.
		bucketList.clear();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				// Column indexes 0 to 3 follow the order of the columns array above.
				String bucketId = cur.getString(1);
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.imagePath = cur.getString(3);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		// Set even when the query returns null, so an empty result stays cached until a refresh.
		hasBuildImagesBucketList = true;
	}
}
