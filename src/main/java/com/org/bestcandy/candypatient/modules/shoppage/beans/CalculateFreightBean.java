/*
 * Carries an error code, its message and a freight amount held as text, all read-only through
 * getters.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;

public class CalculateFreightBean implements Serializable {
    private int errcode;
    private String errmsg;
    private String freight;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getFreight() {
        return freight;
    }
}
