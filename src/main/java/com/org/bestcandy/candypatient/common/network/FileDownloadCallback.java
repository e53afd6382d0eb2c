/*
 * Base download callback that forwards events to the callback DownloadManager has registered for
 * the same FileRequest. On preStart, progress, success and failure, it looks up that callback,
 * attaches it to the request and passes the event on. onFinish does nothing.
 */
package com.org.bestcandy.candypatient.common.network;

import com.org.bestcandy.candypatient.common.utils.DownloadManager;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.request.FileRequest;

import java.io.File;

/**
 * 文件下载回调，此处统一处理
 * 各回调转发给DownloadManager中为该请求登记的回调
 */
public class FileDownloadCallback extends HttpCallback<File> {

    @Override
    public void preStart() {
        if (response != null && response.getRequest() != null) {
            FileDownloadCallback callback = DownloadManager.getDownloadCallback((FileRequest) response.getRequest());
            // Forwarding happens only when the registered callback differs from the one on the
            // request. Once it is attached, its own calls into these methods find itself and stop,
            // which prevents a loop.
            if (callback != response.getRequest().getHttpCallback() && callback != null) {
                response.getRequest().setHttpCallback(callback);
                callback.preStart();
            }
        }
    }

    @Override
    public void onDownloadProgressUpdate(float progressValue) {
        // The parent receives the raw value; only the forwarded value is clamped.
        super.onDownloadProgressUpdate(progressValue);
        float progrss = progressValue;
        // Negative progress is forwarded as 0, so -0.5 becomes 0.0; zero and positive values pass
        // through unchanged.
        if (progrss < 0.0f) {
            progrss = 0.0f;
        }

        if (response != null && response.getRequest() != null) {
            FileDownloadCallback callback = DownloadManager.getDownloadCallback((FileRequest) response.getRequest());
            if (callback != response.getRequest().getHttpCallback() && callback != null) {
                response.getRequest().setHttpCallback(callback);
                callback.onDownloadProgressUpdate(progrss);
            }
        }
    }

    @Override
    public void onSuccess(File file) {
        if (response != null && response.getRequest() != null) {
            FileDownloadCallback callback = DownloadManager.getDownloadCallback((FileRequest) response.getRequest());
            if (callback != response.getRequest().getHttpCallback() && callback != null) {
                response.getRequest().setHttpCallback(callback);
                callback.onSuccess(file);
            }
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        if (response != null && response.getRequest() != null) {
            FileDownloadCallback callback = DownloadManager.getDownloadCallback((FileRequest) response.getRequest());
            if (callback != response.getRequest().getHttpCallback() && callback != null) {
                response.getRequest().setHttpCallback(callback);
                callback.onFailure(errorMsg);
            }
        }
    }

    @Override
    public void onFinish() {
    }

}
