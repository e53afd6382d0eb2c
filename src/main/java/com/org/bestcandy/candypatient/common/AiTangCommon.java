/*
 * Static helpers shared by the app: storage directories, SIM and screen-size checks, cache
 * clearing, and string and integer constants. The directory helpers get the context through
 * CandyApplication.getApplication, so the application must already be created. Each one asks the
 * platform for an app-specific external files directory. When that directory is unavailable, it
 * falls back to a folder of the same name under the internal cache directory.
 */
package com.org.bestcandy.candypatient.common;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.org.bestcandy.candypatient.application.CandyApplication;

import java.io.File;
import java.text.SimpleDateFormat;

public class AiTangCommon {
	static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static final String MUSIC = "candymuic";
	public static final String MEKET = "candylovermusic";
	public static final String MARKET = "candymaket";
	public static final String TYPE = "type";
	public static final String MP3 = ".zhitang3";
	public static final String MP4 = ".zhitang4";

	// music文件获取路劲
	public static File getMusicFile() {
		File path = null;
		Context context = CandyApplication.getApplication();
		try {
			// getExternalFilesDir returns null when external storage is unavailable. The
			// NullPointerException from getPath then sends control to the cache-directory
			// fallback, which is not created here.
			path = new File(context.getExternalFilesDir(MUSIC).getPath());
		} catch (Exception e) {
			path = new File(context.getCacheDir().getPath(), "/" + MUSIC);
		}
		return path;
	}

	public static boolean hasSDcard() {
		// True only when the external music directory can be resolved, and false when that lookup
		// throws.
		boolean res = false;
		Context context = CandyApplication.getApplication();
		try {
			File path = new File(context.getExternalFilesDir(MUSIC).getPath());
			res = true;
		} catch (Exception e) {
			File path = new File(context.getCacheDir().getPath(), "/" + MUSIC);
		}
		return res;
	}

	// market文件获取路劲
	public static File getMarketFile() {
		File path = null;
		Context context = CandyApplication.getApplication();
		try {
			path = new File(context.getExternalFilesDir(MARKET).getPath());
		} catch (Exception e) {
			path = new File(context.getCacheDir().getPath(), "/" + MARKET);
		}
		return path;
	}

	// aiTangMeke文件获取路劲
	public static File getMekeFile() {
		File path = null;
		Context context = CandyApplication.getApplication();
		try {
			path = new File(context.getExternalFilesDir(MEKET).getPath());
		} catch (Exception e) {
			path = new File(context.getCacheDir().getPath(), "/" + MEKET);
		}
		return path;
	}

	public static boolean hasSIM() {
		TelephonyManager tm = (TelephonyManager) CandyApplication
				.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		int state = tm.getSimState();
		// Any state other than absent counts, so unknown, locked or not-ready cards also return
		// true.
		if (state != TelephonyManager.SIM_STATE_ABSENT) {

			return true;
		}
		return false;
	}

	public static final String JIANGLIZILIAO = "ziliao";// 资料完善
	public static final String JIANGLIFIRSTLOAD = "firstload";// 第一次下载
	public static final String JIANGLIRUN = "move";// 运动
	// 健步走
	public static final String JIANGLIDAILYLOGIN = "daily_login";// 每日登录
	public static final String JIANGLIQIANDAO = "qiandao";// 签到
	public static final String JIANGLIBLOODPRESSURE = "blood_pressure";// 血压
	public static final String JIANGLIBLOODGLUCOSE = "blood_glucose";// 血糖
	public static final String JIANGLIHEIGHTWEIGHT = "height_weight";// 身高体重
	public static final String JIANGLIMARKET = "health";
	public static final String JIANGLIVIDEO = "video";// 爱糖视频
	public static final String JIANGLIMusic = "audio";// 健康管理音乐
	
	public final static String RUNTYPE = "runtype";//常规运动类型
	public final static String LiXian = "当前是离线状态";
	public static boolean isTablet(Context context) { // 判断是不是平板电脑， 默认是否
		// A screen size bucket of large or xlarge counts as a tablet; isPad applies the same test.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	//爱糖商城来源
	public final static  int FROMVIDEO = 2;
	public final static  int FROMMARKET = 3;
	//HOME是首页，ASK是问医生的浮动图片
	public final static int HOME = 120;
	public final static int ASK = 122;
	public final static int RADIO = 121;
	public final static int SHOP = 123;
	public final static int PEOPLE = 124;
	public static boolean isPad(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// 清理所有缓存
	public static void deleteAllFiles(File file) {
		// Recursively deletes everything inside the given directory but keeps the directory
		// itself; for a plain file, listFiles returns null and nothing happens. For example,
		// calling it on a that holds a/b/c.txt deletes c.txt, then b, and keeps a.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) { // 判断是否为文件夹
					// Children are removed before the folder itself, because File.delete fails on
					// a non-empty directory and signals this by returning false rather than
					// throwing.
					deleteAllFiles(f);
					try {
						f.delete();
					} catch (Exception e) {
					}
				} else {
					if (f.exists()) { // 判断是否存在
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}
}
