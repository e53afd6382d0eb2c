package com.org.bestcandy.candypatient.modules.knowledgepage.beans;

/**
 * Request of getArticleIsEnshrine: is this article in the user's collection?
 */
public class GetArticleIsEnshrineReqBean {
    private String token;
    private String articleId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
