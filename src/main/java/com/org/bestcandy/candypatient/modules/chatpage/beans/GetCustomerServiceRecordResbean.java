/*
 * Reply listing service records, each a content string and a time string, along with an error code
 * and a message.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetCustomerServiceRecordResbean {
    private int errcode;
    private String errmsg;
    private List<ServiceList> serviceList;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ServiceList> getServiceList() {
        return serviceList;
    }

    public static class ServiceList {
        private String content;
        /**
         * Kept as the reply's text; nothing here parses it or orders the records by it.
         */
        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
