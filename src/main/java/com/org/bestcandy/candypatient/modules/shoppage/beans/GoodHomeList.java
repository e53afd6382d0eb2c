package com.org.bestcandy.candypatient.modules.shoppage.beans;

/**
 * A goods row of ShoppingCarAdapter: picture resource, description and current price.
 */
public class GoodHomeList {
    private int imgeIcon;
    private String detail;
    private String current;

    public int getImgeIcon() {
        return imgeIcon;
    }

    public String getDetail() {
        return detail;
    }

    public String getCurrent() {
        return current;
    }
}
