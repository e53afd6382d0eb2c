/*
 * Carries the user's service packages: an error code and message plus one entry per package with
 * its name, status text and days left. All fields have getters only; a missing list reads as null.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetMyServerInfoResBean {
    private int errcode;
    private String errmsg;
    private List<MyServerInfoList> myServerInfoList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<MyServerInfoList> getMyServerInfoList() {
        return myServerInfoList;
    }

    public static class MyServerInfoList {
        private String packageName;
        private String packageStatus;
        /**
         * An absent value reads as 0, the same as a package with no days left.
         */
        private int remainingDays;

        public String getPackageName() {
            return packageName;
        }

        public String getPackageStatus() {
            return packageStatus;
        }

        public int getRemainingDays() {
            return remainingDays;
        }
    }
}
