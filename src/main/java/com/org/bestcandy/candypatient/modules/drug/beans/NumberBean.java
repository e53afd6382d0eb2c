package com.org.bestcandy.candypatient.modules.drug.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One choice of the dose picker; the picker shows its text.
 */
public class NumberBean implements IPickerViewData {
    private int id;
    private String text;

    public NumberBean(int id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
