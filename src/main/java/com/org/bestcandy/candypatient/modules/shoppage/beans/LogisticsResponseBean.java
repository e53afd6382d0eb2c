/*
 * Wraps the logistics query reply: an error code and message beside the LogisticsBean result.
 * There are getters only, so nothing here sets them.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;

/**
 * Reply of queryLogistics.
 */
public class LogisticsResponseBean implements Serializable {
    private int errcode;
    private String errmsg;
    private LogisticsBean result;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public LogisticsBean getResult() {
        return result;
    }
}
