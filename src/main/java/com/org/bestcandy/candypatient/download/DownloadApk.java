/*
 * Downloads the update APK and installs it. downloadApk queues a request into the app's external
 * Downloads folder and stores the returned id in SystemParams, replacing any earlier id. The
 * receiver set up by registerBroadcast listens for completed downloads and passes on only the
 * stored id. install then checks that the download succeeded and opens the package installer on
 * its file. removeFile deletes that file and forgets the id. SystemParams.init must have run
 * first, because getInstance is used unchecked here.
 */
package com.org.bestcandy.candypatient.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads the new APK with the system DownloadManager and opens the installer when the download
 * completes. The download id is kept in SystemParams.
 */
public class DownloadApk {

	private static final String KEY_DOWNLOAD_ID = "apk_download_id";
	private static final String APK_NAME = "candypatient.apk";
	private static final String APK_MIME = "application/vnd.android.package-archive";

	/**
	 * A single receiver object is created once and reused by every later registerBroadcast call.
	 */
	private static BroadcastReceiver receiver;

	public static void downloadApk(Context context, String url, String title, String desc) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription(desc);
		request.setMimeType(APK_MIME);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The fixed name puts the file at the same path that removeFile deletes.
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
		long id = dm.enqueue(request);
		// Only the latest stored id will trigger an install.
		SystemParams.getInstance().setLong(KEY_DOWNLOAD_ID, id);
	}

	public static void registerBroadcast(Context context) {
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					// Both sides default to -1, so the id != -1 check stops a broadcast without an
					// id from matching when no id is stored.
					if (id != -1 && id == SystemParams.getInstance().getLong(KEY_DOWNLOAD_ID, -1)) {
						install(context, id);
					}
				}
			};
		}
		context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	public static void unregisterBroadcast(Context context) {
		// The receiver object is kept after unregistering, so a later registerBroadcast reuses it.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Deletes the APK of an earlier update, and forgets its download.
	 */
	public static void removeFile(Context context) {
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
		if (file.exists()) {
			file.delete();
		}
		SystemParams.getInstance().remove(KEY_DOWNLOAD_ID);
	}

	private static void install(Context context, long id) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
		boolean done = false;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Only STATUS_SUCCESSFUL counts; a failed or missing download opens no installer.
				done = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
			}
			cursor.close();
		}
		Uri uri = done ? dm.getUriForDownloadedFile(id) : null;
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, APK_MIME);
			// The read grant lets the installer open the content Uri supplied by DownloadManager;
			// NEW_TASK is needed because the context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		}
	}
}
