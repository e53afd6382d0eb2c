package com.org.bestcandy.candypatient.modules.knowledgepage.beans;

/**
 * Request of enshrineArticle: adds the article to the user's collection (isEnshrine true) or
 * removes it (false). The key is the same isEnshrine the other collect calls send.
 */
public class GetEnshrineArticleReqBean {
    private String token;
    private String articleId;
    private boolean isEnshrine;

    public void setToken(String token) {
        this.token = token;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setEnshrine(boolean isEnshrine) {
        this.isEnshrine = isEnshrine;
    }
}
