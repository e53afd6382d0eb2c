/*
 * Reply to a doctor search: an error code, a message and a list of DoctorList entries, each
 * nesting its own SpecialtyList. The classes declare getters only, so fields absent from the reply
 * stay null, or 0 for errcode.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class FindDoctorResBean {
    private int errcode;
    private String errmsg;
    /**
     * Null rather than empty when never set, so iterating it without a check throws
     * NullPointerException.
     */
    private List<DoctorList> doctorList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DoctorList> getDoctorList() {
        return doctorList;
    }

    public static class DoctorList {
        private String doctorId;
        private String doctorName;
        private String portrait;
        private String positionalTitle;
        private String hosptialName;
        private String deptName;
        /**
         * vip and certificationStatus are strings, so any test on them compares text, not
         * booleans.
         */
        private String vip;
        private String certificationStatus;
        /**
         * This SpecialtyList is the one nested in this file, a different class from the same-named
         * ones in GetDoctorInfoResBean and GetDoctorServerInfoResBean.
         */
        private List<SpecialtyList> specialtyList;

        public String getDoctorId() {
            return doctorId;
        }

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

        public List<SpecialtyList> getSpecialtyList() {
            return specialtyList;
        }
    }

    public static class SpecialtyList {
        private String specialtyName;

        public String getSpecialtyName() {
            return specialtyName;
        }
    }
}
