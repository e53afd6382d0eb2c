/*
 * Receives an OkHttp result as bytes, a stream or a string, or a failure with its request and
 * optionally an IOException.
 */
package com.first.work.http.utils;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.InputStream;

public interface OkHttpCallBack {

    void onResponse(byte[] bytes);

    void onResponse(InputStream stream);

    void onResponse(String string);

    void onFailure(Request request);

    void onFailure(Request request, IOException exception);

}
