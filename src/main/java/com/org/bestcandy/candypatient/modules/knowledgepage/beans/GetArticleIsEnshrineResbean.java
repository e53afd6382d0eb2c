/*
 * Carries whether the article is in the user's collection, set only by parsing the reply.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage.beans;

/**
 * Reply of getArticleIsEnshrine.
 */
public class GetArticleIsEnshrineResbean {
    private boolean isEnshrine;

    public boolean isEnshrine() {
        return isEnshrine;
    }
}
