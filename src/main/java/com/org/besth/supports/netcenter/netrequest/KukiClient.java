/*
 * Runs HTTP requests either on the calling thread or through a SmartExecutor, answering first from
 * an in-memory LRU cache or a request's disk file and otherwise from a network hook that
 * subclasses implement. execute builds a Response, attaches it and a wrapped callback to the
 * request, decides hit or miss, loads, and then reports success or failure. The wrapper posts each
 * progress, success, failure and finish callback to a static Handler, so the caller's callback
 * runs on that Handler's thread rather than on the worker. Data loaded from the network or the
 * disk is put into the memory cache under the request URL, together with the time it was stored.
 */
package com.org.besth.supports.netcenter.netrequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;

import com.org.besth.supports.netcenter.netrequest.exception.KukiHttpException;
import com.org.besth.supports.netcenter.netrequest.executor.SchedulePolicy;
import com.org.besth.supports.netcenter.netrequest.executor.SmartExecutor;
import com.org.besth.supports.netcenter.netrequest.impl.url.URLConnectionClient;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.request.AbstractRequest;
import com.org.besth.supports.netcenter.netrequest.response.Response;

import java.io.File;

public abstract class KukiClient {

    /**
     * Shared instance handed out by createDefault: it is created on the first call and then
     * reused, while createWithPoolsize always builds a separate instance.
     */
    private static KukiClient mClient;
    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that first
     * initializes this class, and every wrapped callback is posted there.
     */
    private static Handler mHandler = new Handler();
    /**
     * Each instance starts with its own default executor; createWithPoolsize replaces it after
     * construction.
     */
    private SmartExecutor mExecutor = SmartExecutor.createDefault();
    /**
     * Keyed by request URL; each entry carries the data and the millisecond time it was stored,
     * which isCacheHit compares with the request's effective time.
     */
    private LruCache<String, CacheData<?>> memoryCache;

    protected KukiClient() {
        // Queued requests start in submission order, replacing the executor's default of running
        // the newest first.
        mExecutor.setSchedulePolicy(SchedulePolicy.FirstInFirstRun);
        // cache size
        final int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // One eighth of the maximum heap in bytes: 256 MB gives 33554432. A bitmap counts its pixel
        // bytes against this limit, other data (a downloaded File) the characters of its URL.
        memoryCache = new LruCache<String, CacheData<?>>(maxSize) {
            @Override
            protected int sizeOf(String key, CacheData<?> value) {
                return value.data instanceof Bitmap ? ((Bitmap) value.data).getByteCount() : key.length();
            }
        };
    }

    /**
     * Must run with a Context before the disk cache and download paths exist; until then
     * KukiConfig returns null for both.
     */
    public static void init(Context context) {
        KukiConfig.genDiskCacheDir(context);
    }

    public static KukiClient createDefault() {
        if (mClient == null) {
            mClient = new URLConnectionClient();
        }
        return mClient;
    }

    public static KukiClient createWithPoolsize(int poolSize) {
        // The local variable hides the static field, so this instance is never stored and later
        // createDefault calls are unaffected.
        KukiClient mClient = new URLConnectionClient();
        // createWithCoreSize also sets SmartExecutor's static core size, so any executor created
        // afterwards, including by createDefault, uses poolSize too.
        mClient.mExecutor = SmartExecutor.createWithCoreSize(poolSize);
        return mClient;
    }

    public <T> void executeAsync(final AbstractRequest<T> request,
                                 final HttpCallback<T> callback) {
        // The request runs on an executor thread; its results still reach the callback through the
        // Handler.
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                execute(request, callback);
            }
        });
    }

    public <T> void execute(AbstractRequest<T> request, HttpCallback<T> callback) {
        // The response must be on the request before isCacheHit runs, because its finally block
        // writes the hit flag into request.getResponse().
        Response<T> response = generateResponse(request);
        request.setResponse(response);
        WrappedHttpCallback<T> wrappedCallback = new WrappedHttpCallback<T>(
                callback);
        wrappedCallback.setResponse(response);
        // Code that later takes the callback from the request gets the wrapper, whose methods post
        // to the Handler.
        request.setHttpCallback(wrappedCallback);
        KukiHttpException exception = null;
        boolean cacheHit = false;
        boolean loaded = false;
        try {
            cacheHit = isCacheHit(request);
            if (cacheHit) {
                tryToCacheHit(request);
            } else {
                tryToLoadFromNetwork(request);
            }
            // loaded marks that neither branch threw.
            loaded = true;
        } catch (KukiHttpException e) {
            exception = e;
            Log.w("KukiClient", exception.getErrorMsg());
        } finally {
            // A KukiHttpException leads to onFailure only. Only a successful network load is
            // written back here to the memory cache.
            if (loaded) {
                // onSuccess only posts to the Handler, so the caller's callback can run before or
                // after the cache write on the next line.
                wrappedCallback.onSuccess(response.getData());
                if (!cacheHit) {
                    tryToKeepCache(response);
                }
            } else if (exception != null) {
                String errorMsg = exception.getErrorMsg();
                wrappedCallback.onFailure(errorMsg);
            }
        }
    }

    protected <T> Response<T> generateResponse(AbstractRequest<T> request) {
        Response<T> response = new Response<T>();
        response.setRequest(request);
        return response;
    }

    protected boolean isCacheHit(AbstractRequest<?> request) {
        // The finally block records the result on the response even if a request accessor throws.
        boolean ret = false;
        try {
            if (request.isCacheSupport()) {
                String url = request.getURL();
                if (memoryCache.get(url) != null) {
                    long cacheTimes = request.cacheEffectiveTimes();
                    // A memory entry with effective time 0 never expires; otherwise it counts only
                    // while younger than that time, e.g. stored at 1000 with effective time 60000
                    // and checked at 50000: 49000 < 60000, a hit.
                    if (cacheTimes == 0) {
                        ret = true;
                    } else {
                        long time = System.currentTimeMillis();
                        long cachedTime = memoryCache.get(url).cachedMillions;
                        if (time - cachedTime < cacheTimes) {
                            ret = true;
                        }
                    }
                } else {
                    // Without a memory entry, an existing disk file counts as a hit unless its
                    // last-modified time lies more than the effective time in the past; at exactly
                    // that age the file still counts, while a memory entry of the same age does
                    // not.
                    File file = request.getSpecifyFile();
                    if (file != null && file.exists()) {
                        ret = true;
                        long cacheTimes = request.cacheEffectiveTimes();
                        if (cacheTimes != 0) {
                            long time = System.currentTimeMillis();
                            long lastModify = file.lastModified();
                            if (time - lastModify > cacheTimes) {
                                ret = false;
                            }
                        }
                    }
                }
            }
        } finally {
            request.getResponse().setIsCacheHit(ret);
        }
        return ret;
    }

    protected <T> void tryToCacheHit(AbstractRequest<T> request)
            throws KukiHttpException {
        boolean readFromDisk = false;
        try {
            String url = request.getURL();
            // Memory is checked again instead of reusing isCacheHit's result, so an entry evicted
            // in between falls through to the disk file.
            if (memoryCache.get(url) != null) {
                T data = null;
                // The unchecked cast assumes every entry under this URL was stored by a request
                // with the same data type T.
                data = ((CacheData<T>) memoryCache.get(url)).data;
                request.getDataParser().readDataFromMemory(data);
            } else {
                File file = request.getSpecifyFile();
                if (file != null && file.exists()) {
                    // The data parser reads the file, and tryToKeepCache below then caches
                    // whatever data the response holds after this read.
                    request.getDataParser().readDataFromDisk(file);
                    readFromDisk = true;
                }
            }
        } finally {
            // Stores data read successfully from the disk file with the current time.
            if (readFromDisk) {
                tryToKeepCache(request.getResponse());
            }
        }
    }

    /**
     * Stores only for requests that support caching; put replaces any entry for the same URL, so
     * its stored time restarts.
     */
    protected <T> void tryToKeepCache(Response<T> response) {
        AbstractRequest<T> request = response.getRequest();
        if (request.isCacheSupport()) {
            CacheData<T> data = null;
            data = new CacheData<T>();
            data.data = response.getData();
            data.cachedMillions = System.currentTimeMillis();
            data.url = request.getURL();
            memoryCache.put(data.url, data);
        }
    }

    protected <T> void tryToLoadFromNetwork(AbstractRequest<T> request)
            throws KukiHttpException {
        connectToNetwork(request);
    }

    /**
     * Subclasses perform the request; execute then hands response.getData() to onSuccess, and a
     * thrown KukiHttpException becomes onFailure with its error message.
     */
    protected abstract <T> void connectToNetwork(AbstractRequest<T> request)
            throws KukiHttpException;

    /**
     * Memory cache entry: the loaded data, the currentTimeMillis value at storing, and the URL
     * used as its key.
     */
    class CacheData<T> {

        T data;
        long cachedMillions;
        String url;
    }

    /**
     * Forwards every callback except setResponse to realCallback by posting to mHandler;
     * setResponse reaches both the wrapper and the real callback at once, on the calling thread.
     */
    class WrappedHttpCallback<T> extends HttpCallback<T> {

        protected HttpCallback<T> realCallback;

        public WrappedHttpCallback(HttpCallback<T> callback) {
            realCallback = callback;
        }

        @Override
        public void setResponse(Response<T> response) {
            super.setResponse(response);
            realCallback.setResponse(response);
        }

        @Override
        public void preStart() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    realCallback.preStart();
                }
            });
        }

        @Override
        public void onDownloadProgressUpdate(final float progressValue) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    realCallback.onDownloadProgressUpdate(progressValue);
                }
            });
        }

        @Override
        public void onUploadProgressUpdate(final float progressValue) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    realCallback.onUploadProgressUpdate(progressValue);
                }
            });
        }

        @Override
        public void onUploadProgressUpdate(final float progressValue,
                                           final File cacheFile) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    realCallback.onUploadProgressUpdate(progressValue,
                            cacheFile);
                }
            });
        }

        @Override
        public void onSuccess(final T data) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    realCallback.onSuccess(data);
                    // onFinish posts a further message, so the real onFinish runs in a later
                    // Handler turn, after onSuccess has returned.
                    onFinish();
                }
            });
        }

        @Override
        public void onFailure(final String errorMsg) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    realCallback.onFailure(errorMsg);
                    // Same order as onSuccess: failure first, then finish in a later message.
                    onFinish();
                }
            });
        }

        @Override
        public void onFinish() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    realCallback.onFinish();
                }
            });
        }
    }
}
