package com.org.besth.supports.netcenter.netrequest.interfaces;

import com.org.besth.supports.netcenter.netrequest.response.Response;

import java.io.File;

/**
 * Events of one request. KukiClient posts them to the main thread: preStart, progress, then
 * onSuccess or onFailure, then onFinish. The response is set before the request starts.
 */
public abstract class HttpCallback<T> {

    protected Response<T> response;

    public void setResponse(Response<T> response) {
        this.response = response;
    }

    public void preStart() {
    }

    public void onDownloadProgressUpdate(float progressValue) {
    }

    public void onUploadProgressUpdate(float progressValue) {
    }

    public void onUploadProgressUpdate(float progressValue, File cacheFile) {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String errorMsg);

    public void onFinish() {
    }
}
