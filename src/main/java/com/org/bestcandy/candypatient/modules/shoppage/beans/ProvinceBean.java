/*
 * Describes a province entry for the region picker, shown by its name.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A province in the region picker's first column.
 */
public class ProvinceBean implements IPickerViewData {
    /**
     * The id travels with the name but never reaches the picker, which reads only
     * getPickerViewText.
     */
    private long id;
    private String name;

    public ProvinceBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
