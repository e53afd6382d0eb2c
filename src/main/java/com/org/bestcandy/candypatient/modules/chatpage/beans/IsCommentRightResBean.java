/*
 * Carries whether the user may comment: an error code, a message and a commentRight flag, which
 * reads as false when absent.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

public class IsCommentRightResBean {
    private int errcode;
    private String errmsg;
    private boolean commentRight;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isCommentRight() {
        return commentRight;
    }
}
