/*
 * Carries one service package's details: an error code and message plus a ServerInfo with the
 * package name, price, picture url and one description line per included service. Fields have
 * getters only; absent values read as null.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetServerInfoResBean {
    private int errcode;
    private String errmsg;
    private ServerInfo serverInfo;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public static class ServerInfo {
        private String packageName;
        /**
         * The price is a string, so it can be shown as received but must be parsed before any
         * arithmetic.
         */
        private String moneyCost;
        private String picUrl;
        private List<PackageServerList> packageServerList;

        public String getPackageName() {
            return packageName;
        }

        public String getMoneyCost() {
            return moneyCost;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public List<PackageServerList> getPackageServerList() {
            return packageServerList;
        }
    }

    /**
     * Each included service is reduced to a single description string.
     */
    public static class PackageServerList {
        private String serverDesc;

        public String getServerDesc() {
            return serverDesc;
        }
    }
}
