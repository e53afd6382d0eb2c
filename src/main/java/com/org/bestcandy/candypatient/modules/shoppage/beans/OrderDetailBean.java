/*
 * Carries one goods order as read-only data in three nested levels. OrderDetailBean holds the
 * error code, the message and the OrderDetail; OrderDetail holds the delivery, money and status
 * fields plus a list of GoodsDetailList items. Every class is Serializable and has getters only.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getOrderDetail: one goods order.
 */
public class OrderDetailBean implements Serializable {
    private int errcode;
    private String errmsg;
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
         * goodsAmount, freight and actualAmount are kept as text and nothing here adds or checks
         * them, so any arithmetic must parse them first.
         */
        private String goodsAmount;
        private String freight;
        private String actualAmount;
        private String identityCard;
        private String status;
        /**
         * A boolean that was never given a value reads false, so isAllowRefund reports no refund
         * unless the value came as true.
         */
        private boolean allowRefund;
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

        public String getFreight() {
            return freight;
        }

        public String getActualAmount() {
            return actualAmount;
        }

        public String getIdentityCard() {
            return identityCard;
        }

        public String getStatus() {
            return status;
        }

        public boolean isAllowRefund() {
            return allowRefund;
        }

        public List<GoodsDetailList> getGoodsList() {
            return goodsList;
        }

        /**
         * One goods line of the order; price and sum stay text, like the order's amounts.
         */
        public static class GoodsDetailList implements Serializable {
            private String logo;
            private String name;
            private String price;
            private String sum;

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getSum() {
                return sum;
            }
        }
    }
}
