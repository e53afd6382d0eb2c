/*
 * Holds the request body for one page of goods: the session token, the goods type, and the page
 * number and size. It has only setters, and any int field left unset stays 0.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

/**
 * Request body of getGoodsList: one page of a goods type.
 */
public class GetGoodListReqBean {
    private String token;
    private String goodsTypeId;
    private int pageNo;
    private int pageSize;

    public void setToken(String token) {
        this.token = token;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
