/*
 * Tracks running file downloads and their expected sizes. Requests and callbacks sit in two static
 * maps keyed by the hash of URL plus target path, so a callback set later can be attached to the
 * request already running. Expected sizes are kept in a private preferences file keyed by the hash
 * of the file path, and isFileDownloaded compares the file's length against that size.
 */
package com.org.bestcandy.candypatient.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.network.FileDownloadCallback;
import com.org.besth.supports.netcenter.netrequest.request.FileRequest;

import java.io.File;
import java.util.HashMap;

public class DownloadManager {

    private static HashMap<Integer, FileRequest> maps = new HashMap<>();

    private static HashMap<Integer, FileDownloadCallback> callbacks = new HashMap<>();

    private DownloadManager() {
    }

    private static SharedPreferences sp = CandyApplication.getApplication().getSharedPreferences("padd", Context.MODE_PRIVATE);

    public static boolean saveRequest(FileRequest request) {
        int key = getRequestKeyId(request);
        // A second request with the same URL and target path is refused, and the first one stays
        // registered.
        if (maps.get(key) != null) {
            return false;
        }
        maps.put(key, request);
        return true;
    }

    public static void removeRequest(FileRequest request) {
        int key = getRequestKeyId(request);
        maps.remove(key);
        callbacks.remove(key);
    }


    protected static int getRequestKeyId(FileRequest request) {
        String _id = request.getURL() + request.getSpecifyFile().getPath();
        int keyId = _id.hashCode();
        return keyId;
    }

    public static boolean isRequestExisted(FileRequest request) {
        int key = getRequestKeyId(request);
        return maps.get(key) != null;
    }

    public static void setDownloadCallback(FileRequest request, FileDownloadCallback callback) {
        int key = getRequestKeyId(request);
        FileRequest requestEx = maps.get(key);
        if (requestEx != null) {
            requestEx.setHttpCallback(callback);
        }
        // The callback is kept even when no request is registered yet, so getDownloadCallback can
        // hand it out later.
        callbacks.put(key, callback);
    }

    public static FileDownloadCallback getDownloadCallback(FileRequest request) {
        int key = getRequestKeyId(request);
        return callbacks.get(key);
    }

    public static synchronized boolean isFileDownloaded(File file) {
        String filePath = file.getPath().hashCode() + "";
        long fileMax = sp.getLong(filePath, 0);
        // A file counts as complete only once a size was saved for it and its length has reached
        // it; with no saved size the stored 0 makes the answer false.
        return fileMax > 0 && file.length() >= fileMax;
    }

    public static synchronized void saveFileMax(File file, long fileMaxx){
            String filePath = file.getPath().hashCode() + "";
            long fileMax = sp.getLong(filePath, 0);
            // Only the first size saved for a path is kept; later calls leave it unchanged.
            if (fileMax == 0 ) {
                sp.edit().putLong(filePath, fileMaxx).commit();
            }

    }
}
