/*
 * Declares two no-argument hooks, one for a left button and one for a right button.
 */
package com.org.bestcandy.candypatient.common.dialogs;

public interface DialogCallBack {
	void doLeftBtn();

	void doRightBtn();
}
