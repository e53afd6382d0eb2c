/*
 * Reply to a lookup by chat id, whose doctorInfo is a ContactData (the type ContactDataDao returns
 * for stored contacts), along with an error code and a message.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;

public class GetDoctorInfoByEmChatIdResBean {
    private int errcode;
    private String errmsg;
    private ContactData doctorInfo;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ContactData getDoctorInfo() {
        return doctorInfo;
    }
}
