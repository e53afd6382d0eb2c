/*
 * Serializable response that holds an error code and message, an image URL and a coin count.
 */
package com.org.bestcandy.candypatient.common;

import java.io.Serializable;

public class ResponseBean implements Serializable {
    public int errcode;
    public String errmsg;
    public String imageUrl;
    public int completeCoins; // 积分
}
