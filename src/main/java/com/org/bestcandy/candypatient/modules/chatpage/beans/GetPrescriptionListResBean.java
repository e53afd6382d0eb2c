/*
 * Carries a prescription list: an error code and message plus one entry per prescription with its
 * id, name, update date, module names, effective flag and preview lines that pair a module text
 * with an option text. All fields have getters only and stay null or false when absent.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetPrescriptionListResBean {
    private int errcode;
    private String errmsg;
    private List<PrescriptionList> prescriptionList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<PrescriptionList> getPrescriptionList() {
        return prescriptionList;
    }

    public static class PrescriptionList {
        private String prescriptionId;
        private String name;
        private String updateDate;
        /**
         * moduleNames is an array while previewList is a List; a null array must be checked before
         * taking its length.
         */
        private String[] moduleNames;
        /**
         * Absent in the input, this reads as false, the same as a prescription that is not in
         * effect.
         */
        private boolean effectiveState;
        private List<PreviewList> previewList;

        public String getPrescriptionId() {
            return prescriptionId;
        }

        public String getName() {
            return name;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String[] getModuleNames() {
            return moduleNames;
        }

        public boolean isEffectiveState() {
            return effectiveState;
        }

        public List<PreviewList> getPreviewList() {
            return previewList;
        }
    }

    /**
     * Each preview line is two ready-made strings, a module text and its option text, so showing
     * it needs no lookup in other types.
     */
    public static class PreviewList {
        private String moduleStr;
        private String optionStr;

        public String getModuleStr() {
            return moduleStr;
        }

        public String getOptionStr() {
            return optionStr;
        }
    }
}
