package com.org.bestcandy.candypatient.modules.chatpage.event;

import com.org.bestcandy.candypatient.modules.chatpage.beans.IsChartRightResBean;

/**
 * From the doctor chat to UserChatActivity: type 1 carries the package state just read from the
 * server, type 2 asks the activity to start a consultation.
 */
public class ExcuteChatActivityEvent {
    private int type;
    private IsChartRightResBean chatRightResBean;

    public ExcuteChatActivityEvent(int type, IsChartRightResBean chatRightResBean) {
        this.type = type;
        this.chatRightResBean = chatRightResBean;
    }

    public int getType() {
        return type;
    }

    public IsChartRightResBean getChatRightResBean() {
        return chatRightResBean;
    }
}
