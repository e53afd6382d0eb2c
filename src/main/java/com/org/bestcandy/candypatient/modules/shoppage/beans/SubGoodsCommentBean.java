/*
 * Builds the comment request for an order through setters only: token, order id and order comment,
 * plus one GoodsComment per goods item, each an id and an int rating. Unset fields stay null, or 0
 * for the rating.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.util.List;

/**
 * Request body of addComment: the order's comment and one rating per goods item.
 */
public class SubGoodsCommentBean {
    private String token;
    private String orderId;
    private String orderComment;
    private List<GoodsComment> goodsCommentList;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderComment(String orderComment) {
        this.orderComment = orderComment;
    }

    public void setGoodsCommentList(List<GoodsComment> goodsCommentList) {
        this.goodsCommentList = goodsCommentList;
    }

    /**
     * Callers create it as subBean.new GoodsComment().
     */
    public class GoodsComment {
        /**
         * GoodsComment is an inner class, not a static one, so each instance is tied to an
         * enclosing SubGoodsCommentBean and cannot be made with a plain new.
         */
        private String id;
        private int comment;

        public void setId(String id) {
            this.id = id;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }
    }
}
