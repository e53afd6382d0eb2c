/*
 * Holds a pay order reply: the error code and message, plus the fields under result that a WeChat
 * pay request needs. There are only getters, so instances carry exactly what was read in.
 */
package com.org.bestcandy.candypatient.common.pay.wechat;

import java.io.Serializable;

/**
 * The server's reply to a pay order request: the signed fields the caller copies into a WeChat PayReq.
 */
public class WXPayModule implements Serializable {
    private int errcode;
    private String errmsg;
    private Data result;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Data getResult() {
        return result;
    }

    /**
     * The caller passes these on as received; sign covers the other values, so none of them can be
     * changed on the client.
     */
    public static class Data implements Serializable {
        private String appId;
        private String prepayId;
        private String partnerId;
        private String nonceStr;
        /**
         * Kept as a String, the type that PayReq's timeStamp takes.
         */
        private String timestamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
