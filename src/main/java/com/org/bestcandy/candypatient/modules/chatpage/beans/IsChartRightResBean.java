/*
 * Holds the response that says whether chatting may go on. It has a status, a message, a
 * chartRight flag and an IsChartRightResult. Besides chatEnable, the remaining time and the
 * remaining count, that result can carry a Comment (display flag, comment id, server name) and a
 * Prompt (display flag, content). Every type here only stores values through getters and setters.
 * Unset booleans read false, numbers read 0 and objects read null.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.io.Serializable;

/**
 * 判断当前用户是否有权限继续会话
 */
public class IsChartRightResBean implements Serializable {


    /**
     * errcode : 返回状态码
     * errmsg : 返回信息 说明
     * chartRight : 是否有权限继续沟通
     * result : 返回结果对象
     */

    private int errcode;
    private String errmsg;
    private boolean chartRight;
    /**
     * Null until set, so callers must check it before reading chatEnable or the nested comment and
     * prompt.
     */
    private IsChartRightResult result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isChartRight() {
        return chartRight;
    }

    public void setChartRight(boolean chartRight) {
        this.chartRight = chartRight;
    }

    public IsChartRightResult getResult() {
        return result;
    }

    public void setResult(IsChartRightResult result) {
        this.result = result;
    }

    /**
     * Has the same three fields as ChartStartResult plus comment and prompt. The two classes share
     * no type, so code handling both reads each one separately.
     */
    public static class IsChartRightResult {
        /**
         * chatEnable : Boolean值，是否有权限
         * remainingTime : 回话有效期剩余时间
         * remainingCount : 会话剩余次数
         */

        boolean chatEnable;
        long remainingTime;

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }

        public Prompt getPrompt() {
            return prompt;
        }

        public void setPrompt(Prompt prompt) {
            this.prompt = prompt;
        }

        /**
         * Both are null when not set, so check them before calling isDisplay on either.
         */
        private Comment comment;
        private Prompt prompt;



        /**
         * Declared apart from the other counters but handled the same way; it defaults to 0.
         */
        int remainingCount;


        public boolean isChatEnable() {
            return chatEnable;
        }

        public void setChatEnable(boolean chatEnable) {
            this.chatEnable = chatEnable;
        }

        public long getRemainingTime() {
            return remainingTime;
        }

        public void setRemainingTime(long remainingTime) {
            this.remainingTime = remainingTime;
        }

        public int getRemainingCount() {
            return remainingCount;
        }

        public void setRemainingCount(int remainingCount) {
            this.remainingCount = remainingCount;
        }
    }

    /**
     * Nested in the outer bean, not in the result class, yet reached only through the result's
     * getComment. It stores a display flag and two strings without checking them.
     */
    public static class Comment{

        private boolean display;
        private String commentId;
        private String serverName;

        public boolean isDisplay() {
            return display;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }
    }

    /**
     * Stores a display flag and a text string. Nothing here ties content to display, so content
     * may be set while display is false.
     */
    public static class Prompt {

                private boolean display;
                private String content;

                public boolean isDisplay() {
                    return display;
                }

                public void setDisplay(boolean display) {
                    this.display = display;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
}
