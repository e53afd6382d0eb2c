/*
 * Holds the reply of one points-order lookup: an error code and message, and the order with its
 * recipient, delivery address, money and points figures, status and the goods it contains. Fields
 * are private and have getters only. Their values come from parsing the reply, and the app reads
 * them but never changes them.
 */
package com.org.bestcandy.candypatient.modules.creditspage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getIntegralOrderDetail: one points order.
 */
public class CreditsOrderDetailBean implements Serializable {
    private int errcode;
    private String errmsg;
    /**
     * Stays null unless the reply carries an order, so check it before reading.
     */
    private OrderDetail orderDetail;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public static class OrderDetail implements Serializable {
        private String orderNo;
        private String recipient;
        private String contact;
        private String completeDeliveryAddress;
        /**
         * The amounts, points and status are strings as sent, so a caller that adds or compares
         * them must parse them first.
         */
        private String goodsAmount;
        private String integral;
        private String freight;
        private String actualAmount;
        private String status;
        /**
         * Kept in the reply's order; the getter returns this list itself, not a copy.
         */
        private List<GoodsDetailList> goodsList;

        public String getOrderNo() {
            return orderNo;
        }

        public String getRecipient() {
            return recipient;
        }

        public String getContact() {
            return contact;
        }

        public String getCompleteDeliveryAddress() {
            return completeDeliveryAddress;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public String getIntegral() {
            return integral;
        }

        public String getFreight() {
            return freight;
        }

        public String getActualAmount() {
            return actualAmount;
        }

        public String getStatus() {
            return status;
        }

        public List<GoodsDetailList> getGoodsList() {
            return goodsList;
        }

        public static class GoodsDetailList implements Serializable {
            private String logo;
            private String name;
            private String integral;
            private String goodsMoney;
            private String sum;

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getIntegral() {
                return integral;
            }

            public String getGoodsMoney() {
                return goodsMoney;
            }

            public String getSum() {
                return sum;
            }
        }
    }
}
