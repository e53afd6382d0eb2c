package com.org.bestcandy.candypatient.modules.knowledgepage.beans;

/**
 * Reply of enshrineArticle: the article's collect state after the change.
 */
public class EnshrineArticleResbean {
    private boolean isEnshrine;

    public boolean isEnshrine() {
        return isEnshrine;
    }
}
