/*
 * An empty class with no members.
 */
package com.org.bestcandy.candypatient.common.dialogs.timepicker;

public class DrugPickerDialog {
}
