/*
 * A lazily created singleton that holds the application context. canDownload asks PackageManager
 * whether the downloads provider package is disabled. skipToDownloadManager opens that package's
 * app-details settings screen, and the full app list when that screen cannot be found.
 */
package com.org.bestcandy.candypatient.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Checks whether the system download manager can be used, and opens its settings when it is
 * disabled.
 */
public class DownLoadUtils {

	private static final String DOWNLOAD_PACKAGE = "com.android.providers.downloads";
	private static DownLoadUtils instance;
	private Context context;

	private DownLoadUtils(Context context) {
		// Keeping the application context means the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context is kept; contexts passed in later are ignored.
	 */
	public static DownLoadUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DownLoadUtils(context);
		}
		return instance;
	}

	public boolean canDownload() {
		try {
			int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PACKAGE);
			// The default and enabled states both count as usable; the three disabled states do
			// not.
			return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					&& state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					&& state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
		} catch (IllegalArgumentException e) {
			// The download manager is not installed.
			return false;
		}
	}

	public void skipToDownloadManager() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + DOWNLOAD_PACKAGE));
		// NEW_TASK is required because the activity is started from an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// This fallback runs only when no activity handles the details screen.
			intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
