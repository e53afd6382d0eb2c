/*
 * Holds the drugs of one type, each with a name and unit and the doses the user can pick from it.
 * Every dose also carries the id of its drug.
 */
package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getDrugListNew: the drugs of one type, each with its doses.
 */
public class DrugListBean implements Serializable {
    private List<DrugList> drugList;

    public List<DrugList> getDrugList() {
        return drugList;
    }

    public static class DrugList implements Serializable {
        private String name;
        private String unit;
        private List<DoseList> doseList;

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * Returns the parsed list itself, so setSelected on its doses changes this bean.
         */
        public List<DoseList> getDoseList() {
            return doseList;
        }

        /**
         * selected is set on the screen, for doses already in the caller's list.
         */
        public static class DoseList implements Serializable {
            private String drugId;
            private String doseId;
            private String name;
            /**
             * Keeps Java's default false until the reply or setSelected sets it.
             */
            private boolean selected;

            public String getDrugId() {
                return drugId;
            }

            public String getDoseId() {
                return doseId;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
