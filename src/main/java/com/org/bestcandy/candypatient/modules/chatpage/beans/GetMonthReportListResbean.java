/*
 * Carries a month-report list response: an error code and message plus one MonthReport per entry,
 * each with a month, report id, title, comment flag and a list of labels pairing a name with a
 * level. Fields are private with getters only, so absent values stay 0, false or null, and a null
 * reportList or label list must be checked before iterating.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetMonthReportListResbean {
    private int errcode;
    private String errmsg;
    private List<MonthReport> reportList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<MonthReport> getReportList() {
        return reportList;
    }

    public static class MonthReport {
        private String month;
        private String reportId;
        private String title;
        private boolean isComment;
        private List<Label> label;

        public String getMonth() {
            return month;
        }

        public String getReportId() {
            return reportId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isComment() {
            return isComment;
        }

        public List<Label> getLabel() {
            return label;
        }
    }

    public static class Label {
        private String name;
        /**
         * level is a string, so ordering labels by it needs parsing first; as text "10" sorts
         * before "9".
         */
        private String level;

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }
    }
}
