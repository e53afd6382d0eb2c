/*
 * Holds an error code and message and one double, exemptPostagePrice, each exposed only through a
 * getter.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;

public class FreePostBean implements Serializable {
    private double exemptPostagePrice;
    private int errcode;
    private String errmsg;

    public double getExemptPostagePrice() {
        return exemptPostagePrice;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
