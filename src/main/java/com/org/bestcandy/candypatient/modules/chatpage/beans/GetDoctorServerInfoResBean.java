/*
 * Reply describing a doctor's service: identity, ratings, specialties and packages, along with an
 * error code and a message. DoctorServer, SpecialtyList and PackageList implement Serializable,
 * but the outer reply does not. A DoctorServer can therefore be passed on alone through Java
 * serialization, as long as the list objects it holds are serializable too.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.io.Serializable;
import java.util.List;

public class GetDoctorServerInfoResBean {
    private int errcode;
    private String errmsg;
    private DoctorServer doctorServer;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DoctorServer getDoctorServer() {
        return doctorServer;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing fields changes it, and copies serialized with the old shape then fail to
     * deserialize.
     */
    public static class DoctorServer implements Serializable {
        private String doctorId;
        private String doctorName;
        private String emChatId;
        private String portrait;
        private String positionalTitle;
        private String positionalTitleCode;
        /**
         * isAdd, isSys and vip are strings rather than booleans, so checks on them compare text.
         */
        private String isAdd;
        private String hosptialId;
        private String hosptialName;
        private String deptId;
        private String deptName;
        private String cityId;
        private String provinceId;
        private String isSys;
        /**
         * satisfaction, flowers and star are strings too, and must be parsed before any arithmetic
         * or sorting.
         */
        private String satisfaction;
        private String flowers;
        private String star;
        private String vip;
        private String welcomeToLanguage;
        private List<SpecialtyList> specialtyList;
        /**
         * Null, not empty, when absent from the reply.
         */
        private List<PackageList> packageList;

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getEmChatId() {
            return emChatId;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPositionalTitle() {
            return positionalTitle;
        }

        public String getPositionalTitleCode() {
            return positionalTitleCode;
        }

        public String getIsAdd() {
            return isAdd;
        }

        public String getHosptialId() {
            return hosptialId;
        }

        public String getHosptialName() {
            return hosptialName;
        }

        public String getDeptId() {
            return deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getCityId() {
            return cityId;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getIsSys() {
            return isSys;
        }

        public String getSatisfaction() {
            return satisfaction;
        }

        public String getFlowers() {
            return flowers;
        }

        public String getStar() {
            return star;
        }

        public String getVip() {
            return vip;
        }

        public String getWelcomeToLanguage() {
            return welcomeToLanguage;
        }

        public List<SpecialtyList> getSpecialtyList() {
            return specialtyList;
        }

        public List<PackageList> getPackageList() {
            return packageList;
        }
    }

    public static class SpecialtyList implements Serializable {
        private String specialtyName;

        public String getSpecialtyName() {
            return specialtyName;
        }
    }

    /**
     * One package: id, name, info text, picture URL, cost and an enabled flag, all kept as
     * strings.
     */
    public static class PackageList implements Serializable {
        private String packageId;
        private String packageName;
        private String packageInfo;
        private String picUrl;
        /**
         * moneyCost is a string, so sums or price comparisons need parsing first.
         */
        private String moneyCost;
        /**
         * isEnable is text, not a boolean; a missing value is null, not false.
         */
        private String isEnable;

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageInfo() {
            return packageInfo;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getMoneyCost() {
            return moneyCost;
        }

        public String getIsEnable() {
            return isEnable;
        }
    }
}
