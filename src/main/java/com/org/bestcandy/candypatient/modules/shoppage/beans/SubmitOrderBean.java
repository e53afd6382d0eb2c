/*
 * Pairs an error code and message with an OrderInfo result holding the order id and number, a
 * numeric total and a text balance.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;

public class SubmitOrderBean implements Serializable {
    public class OrderInfo implements Serializable {
        public String orderId;
        public String orderNo;
        public double totalAmount;
        public String balance;
    }

    public OrderInfo result;
    public int errcode;
    public String errmsg;
}
