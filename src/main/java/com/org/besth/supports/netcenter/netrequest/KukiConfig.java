/*
 * Holds process-wide static settings for the network code: disk cache and download paths set by
 * genDiskCacheDir, a multipart boundary string and one saved cookie.
 */
package com.org.besth.supports.netcenter.netrequest;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class KukiConfig {

    private KukiConfig() {
    }

    /**
     * 外部存储上的缓存目录（外部缓存目录/kukiHttp）与下载目录（外部文件目录/kukiDownload）
     */
    private static String DISK_CACHE_DIR = null;
    private static String DISK_DOWNLOAD_DIR = null;
    /**
     * http请求时候的分界线
     */
    private static String BOUNDRY = "-------------------------acebdf13572468";

    private static String Cookie;

    /**
     * The paths are set only when external storage is mounted and the external cache dir is
     * non-null; otherwise both stay null. Only the cache directory is created here, with mkdirs.
     */
    protected static void genDiskCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (context.getExternalCacheDir() != null) {
                DISK_CACHE_DIR = context.getExternalCacheDir().getPath()
                        + "/kukiHttp";
                DISK_DOWNLOAD_DIR = context.getExternalFilesDir("kukiDownload").getPath();
                File file = new File(DISK_CACHE_DIR);
                file.mkdirs();
            }
        }
    }

    public static String cacheRootDirectory() {
        return DISK_CACHE_DIR;
    }

    public static String downloadRootDirectory() {
        return DISK_DOWNLOAD_DIR;
    }

    public static String getCookie() {
        return Cookie;
    }

    public static void saveCookie(String cookie) {
        // A null cookie is ignored, so the last non-null value stays.
        if (cookie != null) {
            Cookie = cookie;
        }
    }

    public static String boundryText() {
        return BOUNDRY;
    }
}
