/*
 * Holds the featured-goods reply: errcode and errmsg as public fields, and a list of
 * SellingWellProductsBean. Each entry describes one block with a position, two titles, a logo and
 * a goods id.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getSellingWellProducts: the featured goods of the shop tab. pagePosition 1, 2 and 3
 * name the left, right top and right bottom blocks.
 */
public class SellingWellProductsResbean implements Serializable {
    public int errcode;
    public String errmsg;
    private List<SellingWellProductsBean> goodsList;

    public List<SellingWellProductsBean> getGoodsList() {
        return goodsList;
    }

    public static class SellingWellProductsBean implements Serializable {
        /**
         * Because the position is text, a caller placing a block compares strings such as "1", not
         * ints.
         */
        private String pagePosition;
        private String mainTitle;
        private String subHeading;
        private String productLogo;
        private String goodId;

        public String getPagePosition() {
            return pagePosition;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getSubHeading() {
            return subHeading;
        }

        public String getProductLogo() {
            return productLogo;
        }

        /**
         * The goods id is text too, kept as received.
         */
        public String getGoodId() {
            return goodId;
        }
    }
}
