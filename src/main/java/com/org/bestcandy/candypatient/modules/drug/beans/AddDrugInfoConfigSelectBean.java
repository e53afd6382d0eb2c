/*
 * Holds one drug and dose that a user can pick while setting up a medication plan. Each one
 * carries a client-only selected flag and a list of reminder times, and each reminder time has a
 * dose amount. Instances are ordered by drugId through compareTo, so sorting a list of them
 * arranges it by drug identifier.
 */
package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

public class AddDrugInfoConfigSelectBean implements Serializable, Comparable<AddDrugInfoConfigSelectBean> {
    private static final long serialVersionUID = 1L;
    // 客户端自定义是否已经被选中
    private boolean selected;
    private String drugId;
    private String doseId;
    private int type;
    private String name;
    private String doseName;
    private String unitName;
    /**
     * The getter returns this same list reference, so edits made through getRemindTimeList change
     * this bean.
     */
    private List<RemindTimeList> remindTimeList;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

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

    public List<RemindTimeList> getRemindTimeList() {
        return remindTimeList;
    }

    public void setRemindTimeList(List<RemindTimeList> remindTimeList) {
        this.remindTimeList = remindTimeList;
    }

    /**
     * This is a non-static inner class, so it can only be created through an existing outer bean,
     * as in bean.new RemindTimeList(), and each instance keeps a reference to that bean.
     */
    public class RemindTimeList implements Serializable {
        private String time;
        /**
         * The amount per reminder is a double, while time is kept as unparsed text.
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

    @Override
    public int compareTo(AddDrugInfoConfigSelectBean another) {
        // Uses lexicographic String order on drugId, so "A12" sorts before "A9" because '1' < '9';
        // a null drugId on either side throws NullPointerException.
        return this.drugId.compareTo(another.getDrugId());
    }
}
