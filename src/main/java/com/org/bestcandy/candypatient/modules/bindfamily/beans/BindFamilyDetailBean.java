/*
 * Carries the detail response for one bound family member: errmsg and errcode, plus a
 * FamilyDetailInfo with the bind date, the user's own head portrait, and the relative's portrait,
 * name, remark name and mobile number. Every value is exposed read-only through a getter, and none
 * is assigned inside the class.
 */
package com.org.bestcandy.candypatient.modules.bindfamily.beans;

import java.io.Serializable;

/**
 * 绑定家人测试json
 * 
 * 
 */
public class BindFamilyDetailBean implements Serializable {

    private FamilyDetailInfo familyInfoRespVO;
    private String errmsg;
    private int errcode;

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public FamilyDetailInfo getFamilyInfoRespVO() {
        return familyInfoRespVO;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * BindFamilyDetailBean.
     */
    public class FamilyDetailInfo implements Serializable {

       private String bindDate;
        private String myHeadPortrait;
        //亲友头像
        private String relativeHeadPortrait;
        //亲友姓名
        private String relativeName;
        //亲友备注姓名
        private String relativeRemarkName;
        //手机号
        private String relativeMobile;

        public String getMyHeadPortrait() {
            return myHeadPortrait;
        }

        public String getRelativeHeadPortrait() {
            return relativeHeadPortrait;
        }

        public String getRelativeName() {
            return relativeName;
        }

        public String getRelativeRemarkName() {
            return relativeRemarkName;
        }

        public String getRelativeMobile() {
            return relativeMobile;
        }

        public String getBindDate() {
            return bindDate;
        }
    }
}
