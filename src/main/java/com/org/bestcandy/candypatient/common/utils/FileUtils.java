/*
 * Creates files and the app's media folders: createFile makes missing parent folders, creates the
 * file and returns null if creation throws, while init makes the music, meke and market folders
 * given by AiTangCommon.
 */
package com.org.bestcandy.candypatient.common.utils;

import com.org.bestcandy.candypatient.common.AiTangCommon;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 *
 *
 */
public class FileUtils {

    public static File createFile(File file){
        if (!file.exists()) {
            File pf = file.getParentFile();
            pf.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }
    public static void init(){
        File musicFile = AiTangCommon.getMusicFile();
        musicFile.mkdirs();

        File mekeFile = AiTangCommon.getMekeFile();
        mekeFile.mkdirs();

        File marketFile = AiTangCommon.getMarketFile();
        marketFile.mkdirs();


    }
}
