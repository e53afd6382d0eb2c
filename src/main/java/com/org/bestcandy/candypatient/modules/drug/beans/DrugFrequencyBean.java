package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getDrugFrequency: the reminder frequencies, in the order once, twice, three and four
 * times a day.
 */
public class DrugFrequencyBean implements Serializable {
    private List<DrugRemind> drugRemindList;

    public List<DrugRemind> getDrugRemindList() {
        return drugRemindList;
    }

    public static class DrugRemind implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
