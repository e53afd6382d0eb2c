package com.first.work.common.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON helpers for the server's replies ({"errcode":0,"errmsg":"",...}) and request beans.
 */
public class JsonUtils {

    private static Gson gson = new Gson();

    /**
     * The top-level value of key as text (a number 0 gives "0"); "" when the key is missing or the
     * text is not a JSON object, so callers can compare the result directly.
     */
    public static String parseJsonBykey(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The JSON text as a bean of the given class; null when it cannot be read.
     */
    public static <T> T parseBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object bean) {
        return gson.toJson(bean);
    }
}
