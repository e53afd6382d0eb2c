/*
 * Holds one page of past drug plans. Each has an id, start and end dates and its drug names, and
 * none can be changed after parsing.
 */
package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getHistoryDrugPlan: one page of the user's past drug plans.
 */
public class HistoryDrugBean implements Serializable {
    private List<DrugHistoryRecordListBean> recordList;

    public List<DrugHistoryRecordListBean> getRecordList() {
        return recordList;
    }

    public static class DrugHistoryRecordListBean implements Serializable {
        private String id;
        /**
         * Dates stay strings in the reply's format, so parse them before comparing or sorting.
         */
        private String startDate;
        private String endDate;
        /**
         * All of a plan's drugs arrive as one string, not as a list.
         */
        private String drugNames;

        public String getId() {
            return id;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getDrugNames() {
            return drugNames;
        }
    }
}
