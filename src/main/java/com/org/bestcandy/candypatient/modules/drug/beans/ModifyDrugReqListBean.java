/*
 * Request body for changing an existing medication plan, identified by drugPlanId. It has the same
 * start date, reminder switch, remarks and per-drug reminder tree as the add request. Callers fill
 * it through setters and must create each ModifyDrugRemindList and DrugTimeList through its
 * enclosing instance, because both are non-static inner classes. compareTo orders requests by
 * drugPlanId.
 */
package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

public class ModifyDrugReqListBean implements Serializable, Comparable<ModifyDrugReqListBean> {
    private String token;
    /**
     * drugPlanId is the sort key used by compareTo, so it must be set before instances are sorted
     * or compared.
     */
    private String drugPlanId;
    private String drugStartDate;
    private boolean drugRemind;
    private String remarks;
    /**
     * Stored by reference: setModifyDrugRemindReqList keeps the caller's list rather than a copy.
     */
    private List<ModifyDrugRemindList> modifyDrugRemindReqList;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDrugPlanId() {
        return drugPlanId;
    }

    public void setDrugPlanId(String drugPlanId) {
        this.drugPlanId = drugPlanId;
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

    public List<ModifyDrugRemindList> getModifyDrugRemindReqList() {
        return modifyDrugRemindReqList;
    }

    public void setModifyDrugRemindReqList(List<ModifyDrugRemindList> modifyDrugRemindReqList) {
        this.modifyDrugRemindReqList = modifyDrugRemindReqList;
    }

    /**
     * Has the same fields as AddDrugList in the add request; create it with request.new
     * ModifyDrugRemindList().
     */
    public class ModifyDrugRemindList implements Serializable {
        private String drugId;
        /**
         * drugFrequencyId travels alongside doseId, and this class places no rule on either.
         */
        private String drugFrequencyId;
        private String doseId;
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
         * Built as entry.new DrugTimeList(), so it carries a reference to its ModifyDrugRemindList
         * and, through that, to the request.
         */
        public class DrugTimeList implements Serializable {
            private String time;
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

    @Override
    public int compareTo(ModifyDrugReqListBean another) {
        // Plain String.compareTo on drugPlanId, so "10" sorts before "9" because '1' < '9' rather
        // than by numeric value; a null drugPlanId on either side throws NullPointerException.
        return this.drugPlanId.compareTo(another.getDrugPlanId());
    }
}
