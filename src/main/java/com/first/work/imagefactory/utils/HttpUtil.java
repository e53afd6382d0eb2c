/*
 * Opens a plain HttpURLConnection to the given URL and returns its response stream, or null if
 * opening fails; the caller must close it.
 */
package com.first.work.imagefactory.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	public static InputStream downLoad(String key){
		InputStream inputStream = null;
		try {
			// 开启网络连接
			HttpURLConnection conn = (HttpURLConnection) new URL(key).openConnection();
			// 拿到输入流
			inputStream = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
}
