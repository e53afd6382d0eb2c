/*
 * Reply for one detection task: an error code, a message and a DetectionInfo holding a doctor's
 * name and a read flag.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

public class GetDetectionTaskDetailResBean {
    private int errcode;
    private String errmsg;
    private DetectionInfo detectionInfo;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DetectionInfo getDetectionInfo() {
        return detectionInfo;
    }

    public static class DetectionInfo {
        private String doctorName;
        /**
         * Read through isRead(); a missing value defaults to false, the same as unread.
         */
        private boolean isRead;

        public String getDoctorName() {
            return doctorName;
        }

        public boolean isRead() {
            return isRead;
        }
    }
}
