package com.first.work.imagefactory.utils;

import java.security.MessageDigest;

/**
 * File names for the disk cache: the md5 of the image key.
 */
public class ImageLocalMD5 {

    /**
     * 32 lower-case hex digits of the md5 of the key's UTF-8 bytes; null if md5 is unavailable.
     */
    public static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
