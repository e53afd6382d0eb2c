package com.org.bestcandy.candypatient.modules.shoppage.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A plain text item of a picker column.
 */
public class PickerViewData implements IPickerViewData {
    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
