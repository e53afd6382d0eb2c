/*
 * Holds an error code, message and list of Orders, all read through getters. Each Orders carries
 * identifiers, amounts as text, an item count, a creation date, a refund flag and its InnerOrders
 * goods lines. It also keeps type and status codes as strings. Both nested types are non-static
 * inner classes, so each keeps a reference to its enclosing object.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    private int errcode;
    private String errmsg;
    private List<Orders> orderList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<Orders> getOrderList() {
        return orderList;
    }

    public class Orders implements Serializable {
        private String orderId;//	订单ID
        private String orderNo;//	订单编号
        private String amount;//	订单总金额
        private String goodsAmount;//	订单商品金额
        private int goodsSize;//	订单商品数量
        /**
         * type and status are strings, so checks against the listed codes must compare text such
         * as "1", not the int 1.
         */
        private String type;  //	订单类型：1 未付款，2 未发货，3 确认收货，8 已取消
        private String status;	//订单状态 0 未付款 1 未取消 2 用户取消订单 3 订单超时取消 4 订单已付款， 审核通过 5 订单已付款， 审核失败 6 订单已发货 7 订单发货失败 8 订单已完成 9 未处理 10 已处理 11 处理失败 13 订单交易成功 14订单交易失败

        /**
         * Returns the field itself, not a copy, so changes made to the list show in this order.
         */
        public List<InnerOrders> getGoodsList() {
            return goodsList;
        }

        private List<InnerOrders> goodsList;
        private boolean allowRefund;  // 是否允许退款
        private String createDate;  //创建时间

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public int getGoodsSize() {
            return goodsSize;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }
        public boolean isAllowRefund() {
            return allowRefund;
        }
        public String getCreateDate() {
            return createDate;
        }

        public class InnerOrders implements Serializable {
            private String id;
            private String name;
            private String logo;
            private String price;
            /**
             * price, sum and remaining are all strings; parse them before doing arithmetic.
             */
            private String sum;
            private String remaining; //剩余天数

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getPrice() {
                return price;
            }

            public String getSum() {
                return sum;
            }

            public String getRemaining() {
                return remaining;
            }
        }
    }


}
