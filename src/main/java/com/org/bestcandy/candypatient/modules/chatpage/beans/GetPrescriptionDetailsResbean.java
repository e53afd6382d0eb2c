/*
 * Carries one prescription's details: an error code and message plus a Prescription with start and
 * end times, comments, the doctor's id, a read flag and its modules. Modules use the shared
 * PrescriptionModuleList type, whose options carry a selected flag. All fields have getters only.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetPrescriptionDetailsResbean {
    private int errcode;
    private String errmsg;
    private Prescription prescription;

    /**
     * An absent errcode reads as 0.
     */
    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Prescription getPrescription() {
        return prescription;
    }

    public static class Prescription {
        /**
         * Start and end times are strings; comparing or counting days between them needs parsing
         * first.
         */
        private String startTime;
        private String endTime;
        private String comments;
        private String doctorId;
        /**
         * A boolean named isRead gives the accessor isRead(), the same name a field called read
         * would produce.
         */
        private boolean isRead;
        private List<PrescriptionModuleList> prescriptionModuleList;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getComments() {
            return comments;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public boolean isRead() {
            return isRead;
        }

        public List<PrescriptionModuleList> getPrescriptionModuleList() {
            return prescriptionModuleList;
        }
    }
}
