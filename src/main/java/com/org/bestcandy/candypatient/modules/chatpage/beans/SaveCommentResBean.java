/*
 * Carries only the error code of a save-comment reply; an absent code reads as 0.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

public class SaveCommentResBean {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
