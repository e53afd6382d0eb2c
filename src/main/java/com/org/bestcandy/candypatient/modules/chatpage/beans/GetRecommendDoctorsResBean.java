/*
 * Holds one recommended doctor: name, portrait, title, hospital, department, vip and certification
 * status, all strings with getters only. The outer class has no fields of its own, so rows are
 * handled as RecommendDoctorList directly, and any value missing from the input reads as null.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

/** Only its row type is used, by RecommendDoctorAdapter. */
public class GetRecommendDoctorsResBean {
    public static class RecommendDoctorList {
        private String doctorName;
        private String portrait;
        private String positionalTitle;
        private String hosptialName;
        private String deptName;
        /**
         * vip and certificationStatus are strings, not booleans, so any yes/no test on them
         * compares text.
         */
        private String vip;
        private String certificationStatus;

        public String getDoctorName() {
            return doctorName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPositionalTitle() {
            return positionalTitle;
        }

        public String getHosptialName() {
            return hosptialName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getVip() {
            return vip;
        }

        public String getCertificationStatus() {
            return certificationStatus;
        }
    }
}
