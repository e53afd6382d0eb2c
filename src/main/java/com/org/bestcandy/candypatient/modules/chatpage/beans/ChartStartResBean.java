/*
 * Serializable holder for a chat-start response. It carries a status code and message, a top-level
 * chartRight flag, and a nested ChartStartResult with chatEnable, remaining time and remaining
 * count. It only has fields and accessors with no checks, so anything not set keeps Java's
 * defaults: 0, null or false.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.io.Serializable;

public class ChartStartResBean implements Serializable{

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
     * Null until set, so callers must check getResult before reading its fields.
     */
    private ChartStartResult result;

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

    public ChartStartResult getResult() {
        return result;
    }

    public void setResult(ChartStartResult result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Its three fields are
     * package-private and default to false, 0 and 0.
     */
    public static class ChartStartResult {
        /**
         * chatEnable : Boolean值，是否有权限
         * remainingTime : 回话有效期剩余时间
         * remainingCount : 会话剩余次数
         */

        boolean chatEnable;
        /**
         * A long with no unit conversion here; the value is returned exactly as stored.
         */
        long remainingTime;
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
}
