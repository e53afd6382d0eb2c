package com.org.bestcandy.candypatient.modules.knowledgepage.beans;

/**
 * Request of getEnshrineArticleList: one page of the user's collected articles in a category.
 */
public class GetEnshrineArticleListReqBean {
    private String token;
    private int pageNo;
    private int pageSize;
    private String categoryId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
