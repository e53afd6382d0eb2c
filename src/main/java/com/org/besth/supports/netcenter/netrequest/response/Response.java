/*
 * Holds the outcome of one request as it is filled in: status code, content length, headers and
 * the data that the parser sets. setHttpCode and setContentLength return the response, so calls
 * can be chained. Header lookups lower-case the name the same way on put and get, so
 * "Content-Length" and "content-length" reach one entry.
 */
package com.org.besth.supports.netcenter.netrequest.response;

import com.org.besth.supports.netcenter.netrequest.request.AbstractRequest;

import java.util.HashMap;
import java.util.Locale;

/**
 * What came back for a request: status, length, headers (names without case) and the parsed
 * data.
 */
public class Response<T> {

    private AbstractRequest<T> mRequest;
    private T mData;
    private int mHttpCode;
    private int mContentLength;
    private boolean isCacheHit;
    private HashMap<String, String> mHeaders = new HashMap<String, String>();

    public void setRequest(AbstractRequest<T> request) {
        mRequest = request;
    }

    public AbstractRequest<T> getRequest() {
        return mRequest;
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public Response<T> setHttpCode(int httpCode) {
        mHttpCode = httpCode;
        return this;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public Response<T> setContentLength(int contentLength) {
        mContentLength = contentLength;
        return this;
    }

    public int getContentLength() {
        return mContentLength;
    }

    /**
     * The status line comes with a null name and is kept under null.
     */
    public void putHeader(String name, String value) {
        // Locale.US keeps lower-casing the same on devices with locales such as Turkish, where "I"
        // would not map to "i". A later header with the same name replaces the earlier value.
        mHeaders.put(name == null ? null : name.toLowerCase(Locale.US), value);
    }

    public String getHeader(String name) {
        return mHeaders.get(name == null ? null : name.toLowerCase(Locale.US));
    }

    public void setIsCacheHit(boolean isCacheHit) {
        this.isCacheHit = isCacheHit;
    }
}
