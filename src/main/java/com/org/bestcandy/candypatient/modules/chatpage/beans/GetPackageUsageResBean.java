/*
 * Carries package usage: an error code and message, a havPackage flag, and a Result wrapping the
 * package list, where each package has a name, an end date as text and its services with remaining
 * and total counts and a remaining time. The flag and the result are separate fields, so this
 * class does not tie a false flag to a null result. Every field has a getter only and keeps 0,
 * false or null when absent.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetPackageUsageResBean {
    private int errcode;
    private String errmsg;
    private boolean havPackage;
    private Result result;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isHavPackage() {
        return havPackage;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<PackageList> packageList;

        public List<PackageList> getPackageList() {
            return packageList;
        }
    }

    public static class PackageList {
        private String packageName;
        private String packageEndDate;
        private List<ServerList> serverList;

        public String getPackageName() {
            return packageName;
        }

        public String getPackageEndDate() {
            return packageEndDate;
        }

        public List<ServerList> getServerList() {
            return serverList;
        }
    }

    public static class ServerList {
        private String serverName;
        /**
         * Used count follows as totalCount minus remainingCount: 10 total with 3 remaining means 7
         * used.
         */
        private int remainingCount;
        /**
         * remainingTime is a long while the counts are ints; nothing here fixes its unit.
         */
        private long remainingTime;
        private int totalCount;

        public String getServerName() {
            return serverName;
        }

        public int getRemainingCount() {
            return remainingCount;
        }

        public long getRemainingTime() {
            return remainingTime;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
