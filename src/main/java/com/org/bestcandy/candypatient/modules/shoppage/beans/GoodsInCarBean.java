/*
 * Models a cart listing as a list of ShoppingCart groups. Each group has a total, an item count,
 * seller fields and its GoodsList entries.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;
import java.util.List;

public class GoodsInCarBean implements Serializable {
    public int errcode;
    public String errmsg;
    public List<ShoppingCart> shoppingCart;

    public class ShoppingCart implements Serializable {
        public double totalPrice;
        public int goodsSize;
        public String shopUserId;
        public String shopUserName;
        public String shopUserType;
        public List<GoodsList> goodsList;

    }

    public class GoodsList implements Serializable {
        public String id;
        public String logo;
        public String name;
        public String type;
        public boolean overseas;
        public String price;
        public int num;
        /**
         * Starts false and changes only through setSelected; it is the only private field here,
         * and all the others are public.
         */
        private boolean selected = false;

       public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }
}
