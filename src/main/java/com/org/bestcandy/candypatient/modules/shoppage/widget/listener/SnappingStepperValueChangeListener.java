/*
 * Callback through which a stepper widget reports its view and new integer value.
 */
package com.org.bestcandy.candypatient.modules.shoppage.widget.listener;

import android.view.View;

public interface SnappingStepperValueChangeListener {

	void onValueChange(View view, int value);

}
