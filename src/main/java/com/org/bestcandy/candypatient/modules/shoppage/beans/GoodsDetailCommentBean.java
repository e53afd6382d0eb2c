/*
 * Holds one page of review replies: errcode and errmsg, then a list of reviews. Each review has
 * its star level, text, time, the reviewer's portrait, name and diabetes type, and a goods count.
 * Both classes are Serializable, so the list can be passed in an Intent.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getCommentList: one page of a goods item's reviews.
 */
public class GoodsDetailCommentBean implements Serializable {
    private int errcode;
    private String errmsg;
    private List<GoodsDetailCommentListBean> commentList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<GoodsDetailCommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * Static, so a review serializes without an outer reply object.
     */
    public static class GoodsDetailCommentListBean implements Serializable {
        /**
         * Stars are the level plus one, so a level of 2 shows three stars.
         */
        private int commentLevel; // 0 一星 ... 4 五星
        private String goodsComment;
        private String commentTime;
        private String portrait;
        private String customerName;
        private String diabetesType;
        private int goodsCount;

        public int getCommentLevel() {
            return commentLevel;
        }

        public String getGoodsComment() {
            return goodsComment;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getDiabetesType() {
            return diabetesType;
        }

        public int getGoodsCount() {
            return goodsCount;
        }
    }
}
