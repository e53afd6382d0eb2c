/*
 * Holds one shipment's tracking reply as read-only data: LogisticsBean keeps the courier fields
 * beside a list of nested Trace steps, each a text and a time. Both classes are Serializable, and
 * no method here writes a field.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A shipment: courier, tracking number, current state and its trace, one entry per step.
 */
public class LogisticsBean implements Serializable {
    private String courierNumber;
    private String courierCompany;
    private String currentState;
    private List<Trace> data;

    public String getCourierNumber() {
        return courierNumber;
    }

    public String getCourierCompany() {
        return courierCompany;
    }

    public String getCurrentState() {
        return currentState;
    }

    public List<Trace> getData() {
        return data;
    }

    public static class Trace implements Serializable {
        private String context;
        /**
         * The time is kept as text, not parsed into a date.
         */
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
