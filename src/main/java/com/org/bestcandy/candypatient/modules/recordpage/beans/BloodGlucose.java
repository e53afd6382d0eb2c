package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;

/**
 * One day's glucose readings by period. Each period has an id field and a value field, both kept
 * as strings and never parsed here.
 */
public class BloodGlucose implements Serializable {
    public String date;
    public String beforeBreakfastId; // 早餐前
    public String afterBreakfastId; // 早餐后
    public String beforeLunchId; // 午餐前
    public String afterLunchId; // 午餐后
    public String beforeDinnerId; // 晚餐前
    public String afterDinnerId; // 晚餐后
    public String bedtimeId; // 睡前
    public String dawnId; // 黎明
    public String randomId; // 随机
    public String beforeBreakfastValue; // 早餐前
    public String afterBreakfastValue; // 早餐后
    public String beforeLunchValue; // 午餐前
    public String afterLunchValue; // 午餐后
    public String beforeDinnerValue; // 晚餐前
    public String afterDinnerValue; // 晚餐后
    public String bedtimeValue; // 睡前
    public String dawnValue; // 黎明
    public String randomValue; // 随机
}
