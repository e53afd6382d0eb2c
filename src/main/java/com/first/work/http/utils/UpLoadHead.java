package com.first.work.http.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.first.work.common.utils.JsonUtils;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Multipart upload of an image; the "imageUrl" in the reply is saved as the "portrait" preference.
 */
public class UpLoadHead {
	private static RequestQueue mSingleQueue;
	private static String TAG = "uploadFile";

	public static void postRequest(Context context, Map<String, String> params,
			File uploadFile, String actionUrl) {
		Map<String, File> files = new HashMap<String, File>();
		// The single file is sent under the part name "imageFile".
		files.put("imageFile", uploadFile);
		String url = actionUrl;

		addPutUploadFileRequest(context, url, files, params, null);

	}

	/**
	 * @param url
	 * @param files
	 *            Post file upload ,(可上传多个文件)
	 * @param params
	 *            Post parameters
	 * @param tag
	 *            unused
	 */
	public static void addPutUploadFileRequest(Context context, final String url,
			final Map<String, File> files, final Map<String, String> params,
			Object tag) {
		// The first call builds a queue with MultiPartStack; later calls reuse the static
		// reference.
		if (mSingleQueue == null) {
			mSingleQueue = Volley.newRequestQueue(context.getApplicationContext(), new MultiPartStack());
		}
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, " on response String" + response.toString());
						String str = JsonUtils.parseJsonBykey(response,
								"imageUrl");
						// Stores whatever parseJsonBykey returns for "imageUrl" under the key
						// "portrait".
						ShareprefectUtils.saveString("portrait", str);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged, and the caller gets no notice.
						Log.i(TAG, " error " + error);
					}

				}) {
			/**
			 * Post files in the body. <br /> 上传文件的参数集合
			 */
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			/**
			 * Post params in the body.
			 *
			 * @return Map of Post parameters
			 */
			@Override
			public Map<String, String> getStringUploads() {
				return params;
			}
		};
		// params must be non-null, because toString is called on it here.
		Log.i(TAG, " volley put : uploadFile "
				+ multiPartRequest.getStringUploads().toString());
		mSingleQueue.add(multiPartRequest);
	}

}
