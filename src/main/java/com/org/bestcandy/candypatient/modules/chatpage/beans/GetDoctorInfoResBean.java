/*
 * Reply with one doctor's profile text, specialties and duty slots, along with an error code and a
 * message. Its SpecialtyList and DutyList are nested here and are separate from the like-named
 * classes in the other replies.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetDoctorInfoResBean {
    private int errcode;
    private String errmsg;
    private DoctorInfo doctorInfo;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public static class DoctorInfo {
        private String portrait;
        private String doctorName;
        private String positionalTitle;
        private String hosptialName;
        private String deptName;
        private String synopsis;
        private List<SpecialtyList> specialtyList;
        /**
         * Each DutyList entry is one slot: a date plus a start time and an end time.
         */
        private List<DutyList> dutyList;

        public String getPortrait() {
            return portrait;
        }

        public String getDoctorName() {
            return doctorName;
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

        public String getSynopsis() {
            return synopsis;
        }

        public List<SpecialtyList> getSpecialtyList() {
            return specialtyList;
        }

        public List<DutyList> getDutyList() {
            return dutyList;
        }
    }

    public static class SpecialtyList {
        private String specialtyName;

        public String getSpecialtyName() {
            return specialtyName;
        }
    }

    /**
     * All three parts are strings. Nothing here checks their format or that the start comes before
     * the end.
     */
    public static class DutyList {
        private String dateSet;
        private String startTimeSet;
        private String endTimeSet;

        public String getDateSet() {
            return dateSet;
        }

        public String getStartTimeSet() {
            return startTimeSet;
        }

        public String getEndTimeSet() {
            return endTimeSet;
        }
    }
}
