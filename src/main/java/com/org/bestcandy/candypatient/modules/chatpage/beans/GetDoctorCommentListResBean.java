/*
 * Reply listing comments, each with the commenter's name and portrait, a creation date and the
 * text, along with an error code and a message.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetDoctorCommentListResBean {
    private int errcode;
    private String errmsg;
    /**
     * Null when the reply has no list, so check it before iterating.
     */
    private List<CommentList> commentList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    public static class CommentList {
        private String customerName;
        private String customerPortrait;
        /**
         * A plain string; nothing here parses it, so ordering comments by date needs parsing
         * first.
         */
        private String createDate;
        private String content;

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPortrait() {
            return customerPortrait;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getContent() {
            return content;
        }
    }
}
