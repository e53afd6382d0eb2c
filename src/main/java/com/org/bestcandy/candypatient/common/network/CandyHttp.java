/*
 * Sends GET and POST calls through NetRequest, taking the url and parameters from a CandyParams
 * and passing the raw string response to a CandyHttpCallback.
 */
package com.org.bestcandy.candypatient.common.network;

import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.network.params.CandyParams;
import com.org.besth.supports.netcenter.netrequest.impl.cluster.NetRequest;

/**
 * 重新封装一层，替换成我们自己的接口和统一的参数
 */
public class CandyHttp {

    static {
        // The static block runs on first use, so NetRequest is initialised with the application
        // before any get or post.
        NetRequest.init(CandyApplication.getApplication());
    }

    private CandyHttp() {
    }

    /**
     * 发送GET请求类型的网络请求
     *
     * @param params      封装好的请求参数
     * @param callback    回调
     */
    public static <T> void  get(CandyParams params, CandyHttpCallback<T> callback) {
        NetRequest.get(params.realURL(),  params.realParams(), callback);
    }


    /**
     * 发送POST请求类型的网络请求
     *
     * @param params      封装好的请求参数
     * @param callback    回调
     */
    public static <T> void post(CandyParams params,  CandyHttpCallback<T> callback) {
        NetRequest.post(params.realURL(), params.realParams(), callback);
    }

}
