/*
 * Collects request parameters into one JSONObject and sends its text, encoded in the charset from
 * getCharSet, as the body. put returns this, so calls can be chained.
 */
package com.org.besth.supports.netcenter.netrequest.params;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Parameters sent as one JSON object, with a JSON Content-Type.
 */
public class JsonParams extends AbstractParams {

    protected JSONObject mJson = new JSONObject();

    public JsonParams() {
        mHeaders.put("Content-Type", "application/json; charset=UTF-8");
    }

    @Override
    public JsonParams put(String key, Object value) {
        try {
            // JSONObject.put throws for a null key or a non-finite number; the error is only
            // printed and the value is left out of the body.
            mJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public byte[] paramsBytes() {
        try {
            return mJson.toString().getBytes(getCharSet());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
