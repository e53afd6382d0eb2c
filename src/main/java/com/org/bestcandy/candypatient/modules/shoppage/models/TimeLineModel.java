package com.org.bestcandy.candypatient.modules.shoppage.models;

/**
 * One step of a shipment's trace: what happened and when.
 */
public class TimeLineModel {
    private String detail;
    private String time;

    public TimeLineModel(String detail, String time) {
        this.detail = detail;
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public String getTime() {
        return time;
    }
}
