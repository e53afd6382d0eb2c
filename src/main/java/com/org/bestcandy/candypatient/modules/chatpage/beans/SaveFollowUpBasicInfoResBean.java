/*
 * Carries the error code and message of a reply to saving follow-up basic information.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

public class SaveFollowUpBasicInfoResBean {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
