/*
 * Checks the server for a newer app version and downloads and opens the new APK. checkUpdate posts
 * to the latest-version URL; on errcode "0" it parses the reply into UpdateBean and compares its
 * version with the installed versionCode, calling onUpdateCallback when the server's is higher and
 * onNoUpdate(true) otherwise. Timeouts, errors, failures and other errcodes call
 * onNoUpdate(false). downloadApk fetches the APK and opens the installer on the saved file.
 */
package com.org.bestcandy.candypatient.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.first.work.common.utils.Common;
import com.first.work.common.utils.JsonUtils;
import com.first.work.common.utils.StringUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.network.CandyDownloader;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.UpdateBean;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;

import java.io.File;

import org.json.JSONObject;

/**
 * 检测更新公共方法
 *
 */
public class UpdateManager {
	private UpdateManager() {

	}

	public static void checkUpdate(final UpdateCallback callback, final Context context) {
		String url = AiTangNeet.getMobileLatestVersion();
		JSONObject param = new JSONObject();
		JsonHttpLoad.jsonObjectLoad(context, url, param, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
					Gson gson = new Gson();
					UpdateBean bean = gson.fromJson(result, UpdateBean.class);
					int currVersion = Common.getAppVersionCode(context);
					// An empty server version leaves 0, which is never greater than the installed
					// code, so the result is onNoUpdate(true).
					double lastVersion = 0;
					if (!StringUtils.isEmpty(bean.getLatestVersion().getVersion())) {
						// The text is parsed as a number and compared with the integer
						// versionCode; for example "12" against 11 reports an update.
						lastVersion = Double.parseDouble(bean.getLatestVersion().getVersion());
					}
					if (lastVersion > currVersion) {
						if (callback != null) {
							callback.onUpdateCallback(bean);
						}
					} else {
						if (callback != null) {
							callback.onNoUpdate(true);
						}
					}
				} else { // error
					if (callback != null) {
						callback.onNoUpdate(false);
					}
				}

			}

			@Override
			public void onOverTime() {
				if (callback != null) {
					callback.onNoUpdate(false);
				}
			}

			@Override
			public void onError(String error) {
				if (callback != null) {
					callback.onNoUpdate(false);
				}
			}

			@Override
			public void onFaile(String faile) {
				if (callback != null) {
					callback.onNoUpdate(false);
				}
			}
		});
	}

	public static void downloadApk(UpdateBean data, final Context context) {
		// Missing data, version name or APK address ends the call with no download and no
		// callback.
		if (data == null || data.getLatestVersion().getVersionName()==null ||data.getLatestVersion().getApk() == null) {
			return;
		}
		// Only the last path segment of the version name is kept, so "a/b/2.0" gives "2.0.apk".
		final String fileName = new File(data.getLatestVersion().getVersionName()).getName() + ".apk";
		String url = data.getLatestVersion().getApk();
		CandyDownloader.download(url, fileName, new HttpCallback<File>() {
			@Override
			public void preStart() {

			}

			@Override
			public void onDownloadProgressUpdate(float progressValue) {
				super.onDownloadProgressUpdate(progressValue);
			}

			@Override
			public void onSuccess(File file) {
				if (file != null) {
					String fileName = file.getPath();
					Uri uri = Uri.fromFile(new File(fileName));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The flag is needed to start an activity from a context that is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The APK MIME type makes the system hand the file to the package installer.
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			}

			@Override
			public void onFailure(String s) {
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 检测是否有新的版本回调
	 */
	public interface UpdateCallback {
		/**
		 * 服务器版本高于当前版本时回调
		 *
		 * @param data
		 */
		void onUpdateCallback(UpdateBean data);

		/**
		 * 无需更新或检测失败时回调
		 *
		 * @param status true 表示已是最新版本，false 表示检测失败
		 */
		void onNoUpdate(boolean status);

	}
}
