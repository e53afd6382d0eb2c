/*
 * Plots each record's after-lunch value, with the band from 3.9 to the after-meal limit of 10.0,
 * through PeriodGlucoseChartFragment.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodGlucose;

/**
 * @descripe :午餐后血糖
 */
public class WuCanHouChartFragment extends PeriodGlucoseChartFragment {

    @Override
    protected String periodValue(BloodGlucose record) {
        return record.afterLunchValue;
    }

    @Override
    protected float upperLimit() {
        return 10.0f;
    }
}
