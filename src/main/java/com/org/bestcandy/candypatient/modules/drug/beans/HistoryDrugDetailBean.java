/*
 * Response with the drug entries of a past medication record: for each drug an id, type, name,
 * dose, unit and reminder times. Unlike the current-plan bean, type and unit amounts are strings
 * here, and the classes offer getters only.
 */
package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

public class HistoryDrugDetailBean implements Serializable {
    private int errcode;
    private String errmsg;
    /**
     * Returned as stored, and null if never filled.
     */
    private List<HistoryDrugDetailList> recordList;

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public List<HistoryDrugDetailList> getRecordList() {
        return recordList;
    }

    public class HistoryDrugDetailList implements Serializable {
        private String id;
        /**
         * type is a String here while the request beans use int, so moving a value across needs
         * Integer.parseInt or String.valueOf.
         */
        private String type;
        private String name;
        private String doseName;
        private String unitName;
        private List<RemindTimeList> remindTimeList;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDoseName() {
            return doseName;
        }

        public String getUnitName() {
            return unitName;
        }

        public List<RemindTimeList> getRemindTimeList() {
            return remindTimeList;
        }

        public class RemindTimeList implements Serializable {
            private String time;
            /**
             * A String amount, which must be parsed before comparing it with the double amounts of
             * the request beans.
             */
            private String unitValue;

            public String getTime() {
                return time;
            }

            public String getUnitValue() {
                return unitValue;
            }
        }
    }
}
