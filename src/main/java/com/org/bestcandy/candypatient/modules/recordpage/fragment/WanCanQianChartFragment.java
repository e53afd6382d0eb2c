/*
 * Plots each record's before-dinner value, with the band from 3.9 to the before-meal limit of 7.0,
 * through PeriodGlucoseChartFragment.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodGlucose;

/**
 * @descripe :晚餐前血糖
 */
public class WanCanQianChartFragment extends PeriodGlucoseChartFragment {

    @Override
    protected String periodValue(BloodGlucose record) {
        return record.beforeDinnerValue;
    }

    @Override
    protected float upperLimit() {
        return 7.0f;
    }
}
