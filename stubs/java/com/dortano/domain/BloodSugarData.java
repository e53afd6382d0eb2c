// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: one reading of the meter: value in mmol/L,
// test time, temperature in °C, and "1" for a record synced from the meter's memory or "-1" for the current test.
package com.dortano.domain;

import java.util.Date;

public class BloodSugarData {
    private final float bloodSugarValue;
    private final Date creatTime;
    private final float temperature;
    private final String isHistory;

    public BloodSugarData(float bloodSugarValue, Date creatTime, float temperature, String isHistory) {
        this.bloodSugarValue = bloodSugarValue;
        this.creatTime = creatTime;
        this.temperature = temperature;
        this.isHistory = isHistory;
    }

    public float getBloodSugarValue() {
        return bloodSugarValue;
    }

    public Date getCreatTime() {
        return creatTime;
    }

    public float getTemperature() {
        return temperature;
    }

    public String getIsHistory() {
        return isHistory;
    }
}
