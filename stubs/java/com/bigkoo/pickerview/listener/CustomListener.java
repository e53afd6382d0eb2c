// Stand-in for Android-PickerView 3 (com.bigkoo.pickerview), not served: receives the picker's custom
// layout (Builder.setLayoutRes) once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
