/*
 * Holds one page of the user's collected articles as parsed from the reply, with every field a
 * string read through a getter. ArticleCollectAdapter1 shows the title, date, hits and image of
 * each.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage.beans;

import java.util.List;

/**
 * Reply of getEnshrineArticleList: one page of collected articles.
 */
public class GetEnshrineArticleListResbean {
    private List<ArticleList> articleList;

    public List<ArticleList> getArticleList() {
        return articleList;
    }

    public static class ArticleList {
        private String articleId;
        private String title;
        private String description;
        private String link;
        private String image;
        private String createDate;
        /**
         * This is a string, so rows show it as sent; parse it before doing any arithmetic.
         */
        private String hits;

        public String getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }

        public String getImage() {
            return image;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getHits() {
            return hits;
        }
    }
}
