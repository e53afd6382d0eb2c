/*
 * Carries the province list: an error code and message plus id and name pairs for each province.
 * Fields have getters only; an absent list reads as null.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetProvincesResBean {
    private int errcode;
    private String errmsg;
    private List<ProvinceList> provinceList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ProvinceList> getProvinceList() {
        return provinceList;
    }

    public static class ProvinceList {
        private String provinceId;
        private String provinceName;

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }
    }
}
