/*
 * Response holding the current medication plans: an error code, a message and a list of records.
 * Each record has a start date, a reminder switch, remarks and per-drug entries that carry their
 * own reminder times. Only getters exist and nothing in these classes assigns a field, so an
 * instance built with new returns 0, false and null throughout.
 */
package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

public class CurrentDrugRemindBean implements Serializable {
    /**
     * errcode is an int that defaults to 0, and this class gives no meaning to particular values.
     */
    private int errcode;
    private String errmsg;
    private List<RecordListBean> recordList;

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    /**
     * Non-static, so each record holds a reference to its enclosing response.
     */
    public class RecordListBean implements Serializable {
        /**
         * This record id and the id of each drug entry below are separate fields at different
         * levels.
         */
        private String id;
        private String startDate;
        private boolean drugRemind;
        private String remarks;
        private List<DrugRemindRecordListBean> drugRemindRecordList;

        public String getId() {
            return id;
        }

        public String getStartDate() {
            return startDate;
        }

        public boolean isDrugRemind() {
            return drugRemind;
        }

        public String getRemarks() {
            return remarks;
        }

        public List<DrugRemindRecordListBean> getDrugRemindRecordList() {
            return drugRemindRecordList;
        }

        public class DrugRemindRecordListBean implements Serializable {
            private String id;
            private String drugId;
            private String doseId;
            private int type;
            private String name;
            private String doseName;
            private String unitName;
            /**
             * Each entry has the same shape as DrugTimeList in the request beans (text time plus a
             * double amount), so its values can be copied field by field into a modify request.
             */
            private List<RemindTimeListBean> remindTimeList;

            public String getId() {
                return id;
            }

            public String getDrugId() {
                return drugId;
            }

            public String getDoseId() {
                return doseId;
            }

            public int getType() {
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

            public List<RemindTimeListBean> getRemindTimeList() {
                return remindTimeList;
            }

            public class RemindTimeListBean implements Serializable {
                private String time;
                /**
                 * unitValue is a double here, unlike the String form in HistoryDrugDetailBean.
                 */
                private double unitValue;

                public String getTime() {
                    return time;
                }

                public double getUnitValue() {
                    return unitValue;
                }
            }
        }
    }
}
