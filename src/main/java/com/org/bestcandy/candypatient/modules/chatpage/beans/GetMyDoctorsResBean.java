/*
 * Carries the user's doctors as ContactData, the same type mapped to the ContactData table, so a
 * row read from this response can be saved without conversion; an absent list reads as null.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import java.util.List;

public class GetMyDoctorsResBean {
    private int errcode;
    private String errmsg;
    private List<ContactData> myDoctorList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ContactData> getMyDoctorList() {
        return myDoctorList;
    }
}
