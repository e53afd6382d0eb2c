/*
 * Holds an error code and a message with an Update record describing a version by name, type,
 * version, version name and apk value. The error code is a String here, unlike the int in
 * AboutBean, so it must be compared as text.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    private String errcode;
    private String errmsg;
    private Update latestVersion;

    public String getErrmsg() {
        return errmsg;
    }

    public String getErrcode() {
        return errcode;
    }

    public Update getLatestVersion() {
        return latestVersion;
    }

    /**
     * A non-static inner class, so each Update holds a reference to its UpdateBean and is
     * serialized along with it.
     */
    public class Update implements Serializable{

        private String name;
        private String type;
        /**
         * The version is also text, so comparing it with another version requires parsing first.
         */
        private String version;
        private String versionName;
        private String apk;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getApk() {
            return apk;
        }
    }

}
