package com.org.bestcandy.candypatient.common;

import java.io.Serializable;

/**
 * A server reply read only for its code and message.
 */
public class SimpleCommonBean implements Serializable {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
