/*
 * Carries the specialty list: an error code and message plus an id and name for each specialty.
 * Fields have getters only; an absent list reads as null.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetSpecialtyResBean {
    private int errcode;
    private String errmsg;
    private List<SpecialtyList> specialtyList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<SpecialtyList> getSpecialtyList() {
        return specialtyList;
    }

    public static class SpecialtyList {
        private String specialtyId;
        private String specialtyName;

        public String getSpecialtyId() {
            return specialtyId;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }
    }
}
