/*
 * Request body for adding a medication plan. The top level has a token, a start date, a reminder
 * switch and remarks, followed by one AddDrugList per drug, and each drug has its own reminder
 * times and dose amounts. All three levels are non-static inner classes, so each entry must be
 * built from its enclosing instance before it is added to a list. The caller fills the whole tree
 * through setters.
 */
package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

public class AddDrugReqListBean implements Serializable {
    /**
     * The token and the start date are plain strings, and no format is checked here.
     */
    private String token;
    private String drugStartDate;
    /**
     * drugRemind stays false until set.
     */
    private boolean drugRemind;
    private String remarks;
    /**
     * Returned as the stored reference; a list that was never set stays null, because nothing here
     * creates an empty one.
     */
    private List<AddDrugList> addDrugRemindReqList;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDrugStartDate() {
        return drugStartDate;
    }

    public void setDrugStartDate(String drugStartDate) {
        this.drugStartDate = drugStartDate;
    }

    public boolean isDrugRemind() {
        return drugRemind;
    }

    public void setDrugRemind(boolean drugRemind) {
        this.drugRemind = drugRemind;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<AddDrugList> getAddDrugRemindReqList() {
        return addDrugRemindReqList;
    }

    public void setAddDrugRemindReqList(List<AddDrugList> addDrugRemindReqList) {
        this.addDrugRemindReqList = addDrugRemindReqList;
    }

    /**
     * Created as request.new AddDrugList(). Unlike the select bean, it also carries
     * drugFrequencyId and has neither a selected flag nor an ordering.
     */
    public class AddDrugList implements Serializable {
        private String drugId;
        private String drugFrequencyId;
        private String doseId;
        /**
         * The int type is 0 when never set.
         */
        private int type;
        private String name;
        private String doseName;
        private String unitName;
        private List<DrugTimeList> remindTimeList;

        public String getDrugId() {
            return drugId;
        }

        public void setDrugId(String drugId) {
            this.drugId = drugId;
        }

        public String getDoseId() {
            return doseId;
        }

        public void setDoseId(String doseId) {
            this.doseId = doseId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDrugFrequencyId() {
            return drugFrequencyId;
        }

        public void setDrugFrequencyId(String drugFrequencyId) {
            this.drugFrequencyId = drugFrequencyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDoseName() {
            return doseName;
        }

        public void setDoseName(String doseName) {
            this.doseName = doseName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public List<DrugTimeList> getRemindTimeList() {
            return remindTimeList;
        }

        public void setRemindTimeList(List<DrugTimeList> remindTimeList) {
            this.remindTimeList = remindTimeList;
        }

        /**
         * Nested two levels deep, so building one needs an AddDrugList instance, as in entry.new
         * DrugTimeList().
         */
        public class DrugTimeList implements Serializable {
            private String time;
            /**
             * Dose amount as a double, so fractional amounts such as 0.5 fit; time stays free
             * text.
             */
            private double unitValue;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public double getUnitValue() {
                return unitValue;
            }

            public void setUnitValue(double unitValue) {
                this.unitValue = unitValue;
            }
        }
    }
}
