package com.org.bestcandy.candypatient.common.netcaches;

/**
 * 此处获取过的数据，缓存到本地。
 */
public class NetCache {

    /**
     * 网络地址，唯一标识
     */
    public String url;
    /**
     * 接口原始json数据
     */
    public String data;
    /**
     * 请求数据时的时间
     */
    public String date;

}
