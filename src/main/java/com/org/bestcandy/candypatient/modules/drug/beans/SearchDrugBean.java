/*
 * Response of a drug search: an error code, a message and a list of matching drugs. Each match
 * gives drug id, dose id, name, type, dose name and unit name as strings. The outer fields have
 * setters, while SearchDrug entries are read-only.
 */
package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索药品
 */
public class SearchDrugBean implements Serializable {
    private int errcode;
    private String errmsg;
    /**
     * The getter returns this same list, and setDrugList replaces it without copying.
     */
    private List<SearchDrug> drugList;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<SearchDrug> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<SearchDrug> drugList) {
        this.drugList = drugList;
    }


    /**
     * A non-static inner class, so each SearchDrug keeps a reference to the SearchDrugBean that
     * holds it.
     */
    public class SearchDrug implements Serializable {
        private String drugId;
        private String drugDoseId;
        private String drugName;
        /**
         * drugType is a String while the request beans hold type as an int, so it must be parsed
         * when copied into one.
         */
        private String drugType;
        private String doseName;
        private String unitName;

        public String getDrugId() {
            return drugId;
        }


        public String getDrugDoseId() {
            return drugDoseId;
        }


        public String getDrugName() {
            return drugName;
        }


        public String getDoseName() {
            return doseName;
        }

        public String getDrugType() {
            return drugType;
        }

        public String getUnitName() {
            return unitName;
        }

    }

}
