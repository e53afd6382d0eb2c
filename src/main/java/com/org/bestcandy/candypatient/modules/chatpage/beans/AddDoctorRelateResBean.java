/*
 * Reply carrying an error code, an error message and the addDoctorRelate flag, read through
 * getters only; a missing flag reads false.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

public class AddDoctorRelateResBean {
    private int errcode;
    private String errmsg;
    private boolean addDoctorRelate;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isAddDoctorRelate() {
        return addDoctorRelate;
    }
}
