/*
 * Holds the sub-categories of one knowledge category, each a read-only pair of id and name from
 * the reply.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getSubCategory: the sub-categories of a knowledge category, one tab each.
 */
public class KnowledgeCategoryBean implements Serializable {
    private List<KnowledgeCategory> categoryList;

    public List<KnowledgeCategory> getCategoryList() {
        return categoryList;
    }

    public static class KnowledgeCategory implements Serializable {
        /**
         * The name labels the tab, and the id identifies the sub-category.
         */
        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
