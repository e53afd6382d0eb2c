/*
 * Reply envelope for coin records. Callers check errcode "0" in the raw JSON before they read
 * result.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans.coinsbean;

import java.io.Serializable;

public class CoinsBean implements Serializable {
    /**
     * 后台数据
     */
    public Coins result;
    /**
     * 状态码
     */
    public int errcode;
    /**
     * 状态码信息
     */
    public String errmsg;
}
