/*
 * Reply with a follow-up's measured values, from height and weight through blood pressure, glucose
 * and lipid figures, with errcode and no error message. Every value is a String, so nothing here
 * checks range or unit, and each must be parsed before comparison.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

public class GetFollowUpDetectionInfoResbean {
    private int errcode;
    private FollowUpDetectionInfo followUpDetectionInfo;

    public int getErrcode() {
        return errcode;
    }

    public FollowUpDetectionInfo getFollowUpDetectionInfo() {
        return followUpDetectionInfo;
    }

    public static class FollowUpDetectionInfo {
        private String height;
        private String weight;
        /**
         * Systolic and diastolic are separate strings; either may be null while the other is set.
         */
        private String systolicPressure;
        private String diastolicPressure;
        private String hemoglobin;
        /**
         * The two glucose readings are separate fields, each null when absent.
         */
        private String emptyBloodGlucose;
        private String fullBloodGlucose;
        private String cholesterol;
        private String triglycerides;
        /**
         * The lipid values also stay text, with no unit stored alongside them.
         */
        private String highDensityLipoprotein;
        private String lowDensityLipoprotein;

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getSystolicPressure() {
            return systolicPressure;
        }

        public String getDiastolicPressure() {
            return diastolicPressure;
        }

        public String getHemoglobin() {
            return hemoglobin;
        }

        public String getEmptyBloodGlucose() {
            return emptyBloodGlucose;
        }

        public String getFullBloodGlucose() {
            return fullBloodGlucose;
        }

        public String getCholesterol() {
            return cholesterol;
        }

        public String getTriglycerides() {
            return triglycerides;
        }

        public String getHighDensityLipoprotein() {
            return highDensityLipoprotein;
        }

        public String getLowDensityLipoprotein() {
            return lowDensityLipoprotein;
        }
    }
}
