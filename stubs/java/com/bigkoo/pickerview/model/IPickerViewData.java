// Stand-in for Android-PickerView 3 (com.bigkoo.pickerview), not served: an item that names its own text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
