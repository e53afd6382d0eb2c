/*
 * Loads bitmaps into ImageViews by URL key through three tiers: a small access-ordered map of
 * strong references, a map of soft references filled by entries evicted from the first, and JPEG
 * files in the app cache directory named by ImageLocalMD5.md5 of the key. On a miss, loadImage
 * shows a placeholder and starts an AsyncTask that downloads and decodes through HttpUtil, then
 * adds the bitmap to the first tier and sets it on the view. A weak map holds one pending task per
 * view, so a later cache hit for another key cancels the stale download. getInstance(context) must
 * run first, because the disk methods read the static mCotext.
 */
package com.first.work.imagefactory.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader
{

	// 图片的默认最大缓存数量
	public static int Max_One_Pic_Num = 10;

	// FixedSizeLinkedHashMap
	@SuppressWarnings("serial")
	private static LinkedHashMap<String, Bitmap> firstCacheMap = new LinkedHashMap<String, Bitmap>(Max_One_Pic_Num, 0.75f, true)
	{

		// LinkedHashMap calls this after each put. With a limit of 10, the 11th entry makes the
		// eldest (least recently accessed, since access order is on) move to the soft map and be
		// written to disk before true removes it.
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
		{
			boolean sizeExceeded = false;
			if (this.size() > Max_One_Pic_Num)
			{
				sizeExceeded = true;

				// 移出字符  添加到缓存当中
				secondCacheMap.put(eldest.getKey(), new SoftReference<Bitmap>(eldest
						.getValue()));
				// 保存到本地当中
				diskCache(eldest.getKey(), eldest.getValue());
			}
			return sizeExceeded;
		}
	};
	/**
	 * Soft references let the garbage collector reclaim these bitmaps under memory pressure, so a
	 * lookup may find a cleared entry.
	 */
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> secondCacheMap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	private static ImageLoader instance;
	/**
	 * Static because the static diskCache needs it; it is set only by the context constructor.
	 */
	private static Context mCotext;

	private DefaultDrawble defaultImage = new DefaultDrawble();

	/**
	 * Keyed weakly by view, so an entry disappears once its ImageView is collected.
	 */
	private final Map<ImageView, AsynImageLoadTask> downloadTasks = new WeakHashMap<ImageView, AsynImageLoadTask>();

	/**
	 * The context matters only on the first call, which creates the instance.
	 */
	public static ImageLoader getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageLoader(context);
		}
		return instance;
	}

	private ImageLoader(Context context)
	{
		super();
		mCotext = context.getApplicationContext();
	}

	private ImageLoader()
	{
		super();

	}

	/**
	 * 加载图片
	 * @param key 
	 * @param diamge
	 * @param imageview
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public void loadImage(String key, int diamge, ImageView imageview)
	{
		// A miss in both maps reads from disk on the calling thread.
		Bitmap bitmap = getFromCache(key);
		if (bitmap != null)
		{
			// 如果取消任务
			cancleDownLoad(key, imageview);

			imageview.setImageBitmap(bitmap);

		} else
		{
			try
			{
				// 加载默认图片...
				Bitmap defaultBitmap = BitmapFactory.decodeResource(
						mCotext.getResources(), diamge);
				imageview.setImageBitmap(defaultBitmap);
			} catch (Exception e)
			{
				imageview.setImageDrawable(defaultImage);
			}
			// 异步下载
			AsynImageLoadTask loadTask = new AsynImageLoadTask(imageview);
			// Replaces any earlier task mapped to this view.
			downloadTasks.put(imageview, loadTask);
			loadTask.execute(key);
		}
	}

	/**
	 * 判断是否重新下载
	 * @param key
	 * @param imageview
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void cancleDownLoad(String key, ImageView imageview){
		AsynImageLoadTask task = downloadTasks.get(imageview);
		// 存在其他后台任务
		if (task != null)
		{
			String downTask = task.key;
			// 判断是否重新下载
			if (downTask == null || !downTask.equals(key))
			{
				task.cancel(true);
				downloadTasks.remove(imageview);
			}
		}
	}

	/**
	 * 本地化
	 * @param key
	 * @param value
	 */
	protected  static void diskCache(String key, Bitmap value)
	{
		// Uses the same hash as getFromLocal, so a file written here is found there.
		String fileName = ImageLocalMD5.md5(key);

		String filePath = mCotext.getCacheDir().getAbsolutePath()
				+ File.separator + fileName;

		FileOutputStream fos = null;
		boolean hasCache = false;
		try
		{
			// 保存磁盘
			fos = new FileOutputStream(filePath);
			// JPEG at quality 100; any transparency in the bitmap is lost.
			value.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			hasCache = true;
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} finally
		{
			if (hasCache)
			{
				try
				{
					fos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 异步加载图片
	 *
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE) class AsynImageLoadTask extends AsyncTask<String, Void, Bitmap>
	{
		private ImageView imageview;
		/**
		 * Written on the background thread in doInBackground and read on the UI thread, hence
		 * volatile.
		 */
		private volatile String key;

		public AsynImageLoadTask(ImageView imageview)
		{
			super();
			this.imageview = imageview;
		}

		@Override
		protected Bitmap doInBackground(String... params)
		{
			key = params[0];
			// 下载  
			Bitmap result = downLoad(key);
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
			// Removes the entry only if it still points to this task, so a newer task for the same
			// view keeps its entry.
			if (downloadTasks.get(imageview) == this)
			{
				downloadTasks.remove(imageview);
			}
			if (isCancelled())
			{
				result = null;
			}
			// 下载成功
			if (result != null)
			{
				// 加入缓存
				ImageLoader.this.addFirstCache(key, result);
				imageview.setImageBitmap(result);
			}
		}
	}

	/**
	 * 下载
	 * @param key
	 * @return
	 */
	private Bitmap downLoad(String key)
	{
		InputStream ips = HttpUtil.downLoad(key);

		Bitmap bitmap;
		try
		{
			// A null stream from a failed connection decodes to null, and the placeholder then
			// stays on the view.
			bitmap = BitmapFactory.decodeStream(ips);
		} finally
		{
			if (ips != null)
			{
				try
				{
					ips.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * 第一缓存
	 * @param key
	 * @param result
	 */
	public void addFirstCache(String key, Bitmap result)
	{
		// Null bitmaps are ignored, so the first tier never holds null values.
		if (result != null)
		{
			synchronized (firstCacheMap)
			{
				firstCacheMap.put(key, result);
			}
		}
	}

	private Bitmap getFromCache(String key)
	{

		synchronized (firstCacheMap)
		{
			Bitmap bitmap = firstCacheMap.get(key);
			if (bitmap != null)
			{
				// 发生读取 将buckey变为双向链表的顶部
				firstCacheMap.remove(key);
				firstCacheMap.put(key, bitmap);
				return bitmap;
			}
		}

		// 从软引用集合当中取
		SoftReference<Bitmap> softBitmap = secondCacheMap.get(key);
		if (softBitmap != null)
		{
			Bitmap bitmap = softBitmap.get();
			if (bitmap != null)
			{
				// Promoting back into the first tier can evict another entry to the soft map and
				// to disk.
				firstCacheMap.put(key, bitmap);
				return bitmap;
			}
		} else
		{
			secondCacheMap.remove(key);
		}

		// 最后从本地去取
		Bitmap bitmap = getFromLocal(key);

		if (bitmap != null)
		{
			// A disk hit is promoted too, so the next lookup skips the file read.
			firstCacheMap.put(key, bitmap);
		}
		return bitmap;
	}

	private Bitmap getFromLocal(String key)
	{
		String fileName = ImageLocalMD5.md5(key);
		if (fileName == null)
		{
			return null;
		}
		String filePath = mCotext.getCacheDir().getAbsolutePath()
				+ File.separator + fileName;
		// Returns null when no cached file exists for this key.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		return bitmap;
	}

	static class DefaultDrawble extends ColorDrawable
	{
		public DefaultDrawble()
		{
			super(Color.GRAY);
		}
	}

}
