/*
 * Sends HTTP requests through one Volley request queue shared by the class and hands the response
 * body or error message, as strings, to an HttpCallBack. The three overloads send a GET with no
 * body, a POST with form parameters from a map, or a POST with a JSON body. Each overload does the
 * same steps: store the application context, build the queue through init if it is missing, wrap
 * the callback in listeners that log when IsDebug.IsDebugStatus is set, and add the request to the
 * queue, where Volley runs it asynchronously.
 */
package com.first.work.http.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

// 常用的http连接，可以展示出json，html等结果，在界面展示，或者上传字符串
public class StringHttpLoad {
	/**
	 * Holds the last caller's application context; init uses it only when it builds the shared
	 * queue on the first call.
	 */
	private static Context context;
	/**
	 * Built once by init and then reused by every overload; nothing in this class ever clears it.
	 */
	private static RequestQueue mRequestQueue;

	/**
	 * 无要上传数据的请求，返回字符串结果
	 */
	public static void stringLoad(Context context, String url,
			final HttpCallBack callback) {
		// The application context is stored instead of the caller's own context so that this
		// static field does not keep a screen's context alive.
		StringHttpLoad.context = context.getApplicationContext();
		// This unsynchronized check lets later calls skip the lock, and init checks again under
		// the lock.
		if (mRequestQueue == null) {
			init();
		}

		// 创建一个请求，并且String作为返回结果的类型
		StringRequest sr = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 字符请求成功
				if (IsDebug.IsDebugStatus && response != null) {
					Log.w("http", "---> " + response);
				}

				// 通过回调返回请求成功
				if (callback != null) {
					// A null body becomes "", so onSuccess is never given null.
					callback.onSuccess(response == null ? "" : response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 出现异常
				if (IsDebug.IsDebugStatus && error != null) {
					Log.w("httperr", "---> " + error);
				}

				// 将异常信息通过回调给请求的页面
				if (callback != null) {
					// Only a null error becomes ""; an error that carries no message still passes
					// null to onFaile.
					callback.onFaile(error == null ? "" : error.getMessage());
				}
			}
		});

		// 将请求添加到请求队列当中，由volley异步处理
		mRequestQueue.add(sr);
	}

	/**
	 * post请求数据到服务器
	 */
	public static void stringLoad(Context context,
			final Map<String, String> map, String url,
			final HttpCallBack callback) {
		StringHttpLoad.context = context.getApplicationContext();
		if (mRequestQueue == null) {
			init();
		}

		// 创建一个请求，并且String作为返回结果的类型
		StringRequest sr = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 字符请求成功
						if (IsDebug.IsDebugStatus && response != null) {
							Log.w("http", "---> " + response);
						}

						// 通过回调返回请求成功
						if (callback != null) {
							// Same rule as the GET overload: a null body becomes "".
							callback.onSuccess(response == null ? ""
									: response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 出现异常
						if (IsDebug.IsDebugStatus && error != null) {
							Log.w("httperr", "---> " + error);
						}

						// 将异常信息通过回调给请求的页面
						if (callback != null) {
							callback.onFaile(error == null ? "" : error
									.getMessage());
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley form-encodes this map into the POST body, and a null or empty map sends
				// no body.
				return map;
			}
		};

		// 将请求添加到请求队列当中，由volley异步处理
		mRequestQueue.add(sr);
	}

	/**
	 * 上传json到服务器
	 */
	public static void stringLoad(Context context,
			final JsonObject jsonObject, String url,
			final HttpCallBack callback) {
		StringHttpLoad.context = context.getApplicationContext();
		if (mRequestQueue == null) {
			init();
		}

		// 创建一个请求，并且String作为返回结果的类型
		StringRequest sr = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 字符请求成功
						if (IsDebug.IsDebugStatus && response != null) {
							Log.w("http", "---> " + response);
						}

						// 通过回调返回请求成功
						if (callback != null) {
							callback.onSuccess(response == null ? ""
									: response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 出现异常
						if (IsDebug.IsDebugStatus && error != null) {
							Log.w("httperr", "---> " + error);
						}

						// 将异常信息通过回调给请求的页面
						if (callback != null) {
							callback.onFaile(error == null ? "" : error
									.getMessage());
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Asks the server for a JSON reply and declares that the body is UTF-8 JSON.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

			@Override
			public String getBodyContentType() {
				// Must match the header above, because Volley uses this value as the Content-Type
				// of the body it writes.
				return "application/json; charset=UTF-8";
			}

			// 将json作为请求体发送
			@Override
			public byte[] getBody() throws AuthFailureError {
				if (jsonObject == null) {
					// With no JSON object this falls back to StringRequest's params, which are
					// empty, so no body is sent.
					return super.getBody();
				}
				// Encoded as UTF-8 to match the charset declared in the headers.
				return jsonObject.toString().getBytes(Charset.forName("UTF-8"));
			}
		};

		// 将请求添加到请求队列当中，由volley异步处理
		mRequestQueue.add(sr);
	}

	// 线程同步初始化请求队列实例
	private synchronized static void init() {
		// Checked again under the class lock, so two threads racing on the first call still create
		// only one queue.
		if (mRequestQueue == null) {
			// Uses the context stored by whichever overload called most recently.
			mRequestQueue = Volley.newRequestQueue(context);
		}
	}
}
