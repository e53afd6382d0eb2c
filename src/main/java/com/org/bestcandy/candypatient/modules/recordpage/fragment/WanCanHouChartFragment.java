/*
 * Plots each record's after-dinner value, with the band from 3.9 to the after-meal limit of 10.0,
 * through PeriodGlucoseChartFragment.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodGlucose;

/**
 * @descripe :晚餐后血糖
 */
public class WanCanHouChartFragment extends PeriodGlucoseChartFragment {

    @Override
    protected String periodValue(BloodGlucose record) {
        return record.afterDinnerValue;
    }

    @Override
    protected float upperLimit() {
        return 10.0f;
    }
}
