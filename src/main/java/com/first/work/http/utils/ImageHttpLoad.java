/*
 * Loads images over HTTP into ImageViews through one shared Volley request queue, created lazily
 * on first use. imageLoad goes through an ImageLoader backed by a shared BitmapCache and shows
 * defaultimg while loading and on error. imageRequest decodes the bitmap itself, sets the scale
 * type by outcome and reports to the static mlf listener. Both default to a 400 by 400 maximum
 * size.
 */
package com.first.work.http.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.first.work.imagefactory.utils.BitmapCache;

public class ImageHttpLoad {

    private static RequestQueue mRequestQueue;
    /**
     * Shared by every ImageLoader built in imageLoad, so cached bitmaps outlive each loader.
     */
    private static BitmapCache bc;
    /**
     * Holds the application context from the last call. Only the first call's context builds the
     * queue.
     */
    private static Context context;

    /**
     * 设置请求结果监听
     */
    public static LoadFinish mlf;

    /**
     * Callbacks for imageRequest only, through the static mlf field. Because the field is shared,
     * every request reports to whatever listener is set when its response arrives.
     */
    public interface LoadFinish {
        public void onSuccess();

        public void onFaile();
    }

    public static void imageLoad(Context context, String url, ImageView iv, int defaultimg) {
        imageLoad(context, url, iv, defaultimg, 400, 400);
    }

    public static void imageLoad(
            Context context, String url, ImageView iv, int defaultimg, int width, int height) {
        ImageHttpLoad.context = context.getApplicationContext();
        if (mRequestQueue == null) {
            init();
        }
        // A new loader is built on each call, but it shares the queue and the cache, so a repeated
        // URL can be served from the cache.
        ImageLoader imageload = new ImageLoader(mRequestQueue, bc) {
            @Override
            public ImageContainer get(
                    String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
                return super.get(requestUrl, imageListener, maxWidth, maxHeight);
            }
        };
        // defaultimg serves both as the placeholder while loading and as the image on error.
        ImageLoader.ImageListener imagelistener =
                ImageLoader.getImageListener(iv, defaultimg, defaultimg);
        imageload.get(url, imagelistener, width, height);
    }

    public static void imageRequest(
            Context context, String url, ImageView iv, int defaultimg) {
        imageRequest(context, url, iv, defaultimg, 400, 400);
    }

    public static void imageRequest(
            Context context, String url, final ImageView iv, final int defaultimg, int width, int height) {
        ImageHttpLoad.context = context.getApplicationContext();
        if (mRequestQueue == null) {
            init();
        }
        // RGB_565 decoding uses two bytes per pixel, and width and height cap the decoded size.
        ImageRequest ir = new ImageRequest(url, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {
                if (IsDebug.IsDebugStatus && response != null) {
                    Log.w("httpjson", "---> " + response);
                }
                // A null bitmap still counts as success for mlf, but it only changes the scale
                // type to CENTER.
                if (iv != null && response != null) {
                    iv.setImageBitmap(response);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (iv != null) {
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                }
                if (mlf != null) {
                    mlf.onSuccess();
                }
            }
        }, width, height, Bitmap.Config.RGB_565, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (iv != null) {
                    if (IsDebug.IsDebugStatus && error != null) {
                        Log.w("httperr", "---> " + error);
                    }
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    // A value of -1 keeps the current image and only switches the scale type.
                    if (defaultimg != -1) {
                        iv.setImageResource(defaultimg);
                    }
                }
                if (mlf != null) {
                    mlf.onFaile();
                }
            }
        });
        mRequestQueue.add(ir);
    }

    /**
     * Synchronized with a recheck inside, so two threads that both pass the unsynchronized null
     * test still create one queue and one cache.
     */
    private static synchronized void init() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        if (bc == null) {
            bc = new BitmapCache();
        }
    }
}
