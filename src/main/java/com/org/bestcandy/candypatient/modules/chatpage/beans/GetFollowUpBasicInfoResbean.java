/*
 * Reply with a follow-up's basic profile: portrait, name, birthday, sex, body measures, mobile and
 * a list of labor intensity options. Like the other follow-up replies, it carries errcode but no
 * error message.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetFollowUpBasicInfoResbean {
    private int errcode;
    private FollowUpBasicInfo followUpBasicInfo;

    public int getErrcode() {
        return errcode;
    }

    public FollowUpBasicInfo getFollowUpBasicInfo() {
        return followUpBasicInfo;
    }

    public static class FollowUpBasicInfo {
        private String portrait;
        private String name;
        private String birthday;
        private String sex;
        /**
         * Height, weight and waist circumference are strings, so any numeric check or calculation
         * needs parsing first.
         */
        private String height;
        private String weight;
        private String waistCircumference;
        private String mobile;
        /**
         * Each option carries its own selected flag, and no field records the choice separately.
         * The chosen intensity is found by scanning for selected entries, and nothing limits how
         * many are set.
         */
        private List<LaborIntensityList> laborIntensityList;

        public String getPortrait() {
            return portrait;
        }

        public String getName() {
            return name;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getWaistCircumference() {
            return waistCircumference;
        }

        public String getMobile() {
            return mobile;
        }

        public List<LaborIntensityList> getLaborIntensityList() {
            return laborIntensityList;
        }
    }

    public static class LaborIntensityList {
        private String laborIntensityId;
        private String name;
        /**
         * No setter is declared, so code outside cannot change this flag through the class.
         */
        private boolean selected;

        public String getLaborIntensityId() {
            return laborIntensityId;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
