/*
 * Sends JSON requests through one lazily created, shared Volley queue and hands the results to an
 * HttpCallBack as strings. The three overloads differ in request form: a GET with no body, a POST
 * whose string map becomes a JSON body, and a POST of a given JSONObject with explicit JSON
 * headers. All three use a 20-second timeout with no retries and call only onSuccess and onFaile,
 * so timeouts arrive as failures.
 */
package com.first.work.http.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonHttpLoad {

    private static RequestQueue mRequestQueue;
    /**
     * 20 * 1000 is 20000 ms, the per-attempt timeout handed to each request's retry policy.
     */
    private static final int TIME_OUT_MS = 20 * 1000;
    /**
     * Holds the application context of the latest call. init reads it only while the queue is
     * still null.
     */
    private static Context context;

    public static void jsonObjectLoad(final Context context, String url,
                                      final HttpCallBack callback) {
        // Stores the application context rather than the caller's, so the static queue does not
        // hold on to an Activity.
        JsonHttpLoad.context = context.getApplicationContext();
        if (mRequestQueue == null) {
            init();
        }

        // A null body makes this a GET request.
        JsonObjectRequest jor = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (IsDebug.IsDebugStatus && response != null) {
                            Log.w("httpjson", "---> " + response);
                        }
                        if (callback != null) {
                            // A null response is passed on as an empty string, so onSuccess never
                            // receives null.
                            callback.onSuccess(response == null ? ""
                                    : response.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (IsDebug.IsDebugStatus && error != null) {
                    Log.w("httperr", "---> " + error);
                }
                if (callback != null) {
                    // Errors, including timeouts, go to onFaile with the error's message. onError
                    // and onOverTime are never called here.
                    callback.onFaile(error == null ? "" : error.getMessage());
                }
            }
        });
        // Zero retries means each request is tried once, so the backoff multiplier has no effect.
        jor.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jor);
    }

    public static void jsonObjectLoad(Context context, String url,
                                      final Map<String, String> map, final HttpCallBack callback) {
        JsonHttpLoad.context = context.getApplicationContext();
        if (mRequestQueue == null) {
            init();
        }
        // The map is POSTed as a JSON body, as the JSONObject form does; a JSON request never
        // sends getParams.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(map),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (IsDebug.IsDebugStatus && response != null) {
                            Log.w("httpjson", "---> " + response);
                        }
                        if (callback != null) {
                            callback.onSuccess(response == null ? ""
                                    : response.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (IsDebug.IsDebugStatus && error != null) {
                    Log.w("httperr", "---> " + error);
                }
                if (callback != null) {
                    callback.onFaile(error == null ? "" : error.getMessage());
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        jor.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jor);
    }

    public static void jsonObjectLoad(Context context, String url,
                                      final JSONObject map, final HttpCallBack callback) {
        // With debugging on, the URL and the body are logged before sending.
        if (IsDebug.IsDebugStatus) {
            Log.w("httpjson", "req ---> " + url + "   params   " + map.toString());
        }
        JsonHttpLoad.context = context.getApplicationContext();
        if (mRequestQueue == null) {
            init();
        }
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url,
                map, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (IsDebug.IsDebugStatus && response != null) {
                    Log.w("httpjson", "---> " + response);
                }
                if (callback != null) {
                    callback.onSuccess(response == null ? ""
                            : response.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (IsDebug.IsDebugStatus && error != null) {
                    Log.w("httperr", "---> " + error);
                }
                if (callback != null) {
                    callback.onFaile(error == null ? "" : error.getMessage());
                }
            }
        }) {

            // Adds Accept and Content-Type headers that ask for and declare UTF-8 JSON. Only this
            // overload sets them.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        jor.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jor);
    }

    /**
     * Synchronized with a recheck, so concurrent first calls still build a single queue.
     */
    @SuppressWarnings("deprecation")
    private static synchronized void init() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
    }
}
