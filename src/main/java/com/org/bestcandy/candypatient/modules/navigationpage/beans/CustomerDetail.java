/*
 * Read-only profile of one customer. It holds the portrait, name, sex, birthday, mobile and
 * diagnosis date as strings, plus two lists of options, each option with a name and a selected
 * flag. The lists are returned as held and may be null, which HealthFileActivity checks before
 * reading them.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.util.List;

public class CustomerDetail {
    private String portrait;
    private String name;
    private String diagnosisDate;
    /**
     * A string code rather than text; HealthFileActivity shows "2" as female and any other value,
     * null included, as male.
     */
    private String sex;
    private String birthday;
    private String mobile;
    private List<ComplicationsList> complicationsList;
    private List<TreatmentList> treatmentList;

    public String getPortrait() {
        return portrait;
    }

    public String getName() {
        return name;
    }

    public String getDiagnosisDate() {
        return diagnosisDate;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public List<ComplicationsList> getComplicationsList() {
        return complicationsList;
    }

    public List<TreatmentList> getTreatmentList() {
        return treatmentList;
    }

    /**
     * Each instance is one option of the list; selected tells whether it applies to this customer.
     */
    public static class ComplicationsList {
        private String name;
        private boolean selected;

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Same shape as ComplicationsList; HealthFileActivity shows only the entries whose selected
     * flag is true.
     */
    public static class TreatmentList {
        private String name;
        private boolean selected;

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
