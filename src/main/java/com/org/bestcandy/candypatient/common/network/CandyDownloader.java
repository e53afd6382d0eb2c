/*
 * Sends downloads and other requests through one KukiClient that the whole class shares. The four
 * download overloads differ only in whether the target is a file name or a full File, and whether
 * params are attached. Each builds a CandyFileRequests in Download mode, queues it on the client
 * without blocking, and returns the request to the caller. executeAsync and execute pass any
 * request straight to the same client.
 */
package com.org.bestcandy.candypatient.common.network;

import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.network.requests.CandyFileRequests;
import com.org.besth.supports.netcenter.netrequest.KukiClient;
import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.params.AbstractParams;
import com.org.besth.supports.netcenter.netrequest.request.AbstractRequest;
import com.org.besth.supports.netcenter.netrequest.request.FileRequest;

import java.io.File;

/**
 * 自定义网络Http请求
 */
public class CandyDownloader {

    /**
     * Created once in the static block; every request sent from this class goes through it.
     */
    private static KukiClient mClient;

    static {
        // Runs on first use of the class: the client library is initialised with the application
        // before the client is created, and the client is given a pool size of 3.
        KukiClient.init(CandyApplication.getApplication());
        mClient = KukiClient.createWithPoolsize(3);
    }

    /**
     * 下载文件
     *
     * @param url
     * @param downloadName 文件名称，应该携带扩展名
     * @param callback
     * @return
     */
    public static FileRequest download(String url, String downloadName, HttpCallback<File> callback) {
        // downloadName should include its extension. The request is returned at once while the
        // download runs, and results arrive through callback.
        CandyFileRequests request = new CandyFileRequests(url, downloadName, RequestMethod.Download);
        mClient.executeAsync(request, callback);
        return request;
    }

    /**
     * 下载文件
     *
     * @param url
     * @param params       参数
     * @param downloadName
     * @param callback
     * @return
     */
    public static FileRequest download(String url, AbstractParams params, String downloadName, HttpCallback<File> callback) {
        CandyFileRequests request = new CandyFileRequests(url, downloadName, RequestMethod.Download);
        // Params are set before executeAsync so they are part of the request when it is queued.
        request.setParams(params);
        mClient.executeAsync(request, callback);
        return request;
    }

    /**
     * 下载文件
     *
     * @param url
     * @param downloadFile 完整的下载文件Fiie
     * @param callback
     * @return
     */
    public static FileRequest download(String url, File downloadFile, HttpCallback<File> callback) {
        CandyFileRequests request = new CandyFileRequests(url, downloadFile, RequestMethod.Download);
        mClient.executeAsync(request, callback);
        return request;
    }

    /**
     * 下载文件
     *
     * @param url
     * @param params       参数
     * @param downloadFile 完整的下载文件Fiie
     * @param callback
     * @return
     */
    public static FileRequest download(String url, AbstractParams params, File downloadFile, HttpCallback<File> callback) {
        CandyFileRequests request = new CandyFileRequests(url, downloadFile, RequestMethod.Download);
        request.setParams(params);
        mClient.executeAsync(request, callback);
        return request;
    }

    /**
     * 新开线程执行请求，不会阻塞UI线程
     *
     * @param request
     * @param callback
     * @param <T>
     * @return
     */
    public static <T> AbstractRequest<T> executeAsync(AbstractRequest<T> request,
                                                      HttpCallback<T> callback) {
        mClient.executeAsync(request, callback);
        return request;
    }
/**
     * 执行请求，可能会阻塞，建议后台线程程执行
     *
     * @param request
     * @param callback
     * @param <T>
     */
    public static <T> AbstractRequest<T> execute(AbstractRequest<T> request,
                                                     HttpCallback<T> callback) {
        // Unlike executeAsync, this runs on the calling thread, so it should be kept off the UI
        // thread.
        mClient.execute(request, callback);
        return request;
    }

}
