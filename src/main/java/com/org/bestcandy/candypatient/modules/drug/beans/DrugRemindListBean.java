/*
 * Response listing reminders grouped by time. Each DrugRemindList pairs a time string with the
 * drugs due then, and every drug field, including the amount, is kept as a string. The fields are
 * read only through getters, and nothing in the class assigns them.
 */
package com.org.bestcandy.candypatient.modules.drug.beans;

import java.io.Serializable;
import java.util.List;

public class DrugRemindListBean implements Serializable {
    private int errcode;
    private String errmsg;
    private List<DrugRemindList> drugRemindList;

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public List<DrugRemindList> getDrugRemindList() {
        return drugRemindList;
    }

    public class DrugRemindList implements Serializable {
        private String time;
        /**
         * The getter's name doubles the get prefix because it is built from this field name as it
         * stands.
         */
        private List<DrugRemindInfo> getDrugRemindInfoRespVOList;

        public String getTime() {
            return time;
        }

        public List<DrugRemindInfo> getGetDrugRemindInfoRespVOList() {
            return getDrugRemindInfoRespVOList;
        }

        public class DrugRemindInfo implements Serializable {
            private String drugName;
            private String doseName;
            private String unitName;
            /**
             * The amount is kept as text, so callers must parse it before doing arithmetic, for
             * example "1.5" to 1.5.
             */
            private String unitValue;

            public String getDrugName() {
                return drugName;
            }

            public String getDoseName() {
                return doseName;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getUnitValue() {
                return unitValue;
            }
        }
    }
}
