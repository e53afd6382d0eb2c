package com.org.bestcandy.candypatient.modules.chatpage.event;

/**
 * Asks the doctor chat to send a message: type is the message's extensionMsgType (see
 * Constant.EmchatAttribute); a follow-up answer (type 3) also carries its form, text, mobile and date.
 */
public class SendExtensionMsgEvent {
    private int type;
    private int followup_type;
    private String conent;
    private String currentMobile;
    private String date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFollowup_type() {
        return followup_type;
    }

    public void setFollowup_type(int followup_type) {
        this.followup_type = followup_type;
    }

    public String getConent() {
        return conent;
    }

    public void setConent(String conent) {
        this.conent = conent;
    }

    public String getCurrentMobile() {
        return currentMobile;
    }

    public void setCurrentMobile(String currentMobile) {
        this.currentMobile = currentMobile;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
