/*
 * Holds the search reply: errcode and errmsg as public fields, and the matching goods as a list of
 * SearchGoods, each an id and a name.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of searchGoods: the goods whose names match the key.
 */
public class SearchGoodsBean implements Serializable {
    public int errcode;
    public String errmsg;
    private List<SearchGoods> goodsList;

    public List<SearchGoods> getGoodsList() {
        return goodsList;
    }

    public static class SearchGoods implements Serializable {
        /**
         * The id is kept as text.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
