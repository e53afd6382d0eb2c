/*
 * Lists the entries directly inside the networking library's download root and picks out
 * downloaded resources by file-name suffix. Each look method calls lookDefault, returns an empty
 * list on a null listing, and keeps the entries whose names end with its suffix, without entering
 * subdirectories.
 */
package com.org.bestcandy.candypatient.common.network.FileLooker;

import com.org.besth.supports.netcenter.netrequest.KukiConfig;

import java.io.File;
import java.util.ArrayList;

public class FileLooker {

    /**
     * File.listFiles gives null when the root is missing, is not a directory or cannot be read, so
     * callers check for null.
     */
    public static File[] lookDefault() {
        File file = new File(KukiConfig.downloadRootDirectory());
        File files[] = file.listFiles();
        return files;
    }

    /**
     * 查找已下载音频文件
     *
     * @return
     */
    public ArrayList<File> lookMusicFiles() {
        File files[] = lookDefault();
        ArrayList<File> fss = new ArrayList<>();
        if (files == null) {
            return fss;
        }
        for (File file : files) {
            // Case-sensitive match with no dot, so a name like recordpadm matches as well as
            // record.padm.
            if (file.getName().endsWith("padm")) {
                fss.add(file);
            }
        }
        return fss;
    }

    /**
     * 查找已下载的录像文件
     *
     * @return
     */
    public ArrayList<File> lookVideoFiles() {
        File files[] = lookDefault();
        ArrayList<File> fss = new ArrayList<>();
        if (files == null) {
            return fss;
        }
        for (File file : files) {
            if (file.getName().endsWith("padv")) {
                fss.add(file);
            }
        }
        return fss;
    }

    /**
     * 查找已下载商城资源
     *
     * @return
     */
    public ArrayList<File> lookMarketFiles() {
        File files[] = lookDefault();
        ArrayList<File> fss = new ArrayList<>();
        if (files == null) {
            return fss;
        }
        for (File file : files) {
            if (file.getName().endsWith("padk")) {
                fss.add(file);
            }
        }
        return fss;
    }

}
