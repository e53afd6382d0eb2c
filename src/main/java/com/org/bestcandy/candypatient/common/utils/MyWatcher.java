package com.org.bestcandy.candypatient.common.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a typed number to at most integerDigits digits before the point and decimalDigits after
 * it, cutting off what goes beyond: with (2, 1), "123" becomes "12" and "5.67" becomes "5.6".
 */
public class MyWatcher implements TextWatcher {
	private int integerDigits;
	private int decimalDigits;

	public MyWatcher(int integerDigits, int decimalDigits) {
		this.integerDigits = integerDigits;
		this.decimalDigits = decimalDigits;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int dot = text.indexOf('.');
		int integerLength = dot < 0 ? text.length() : dot;
		if (integerLength > integerDigits) {
			s.delete(integerDigits, integerLength);
		} else if (dot >= 0 && text.length() - dot - 1 > decimalDigits) {
			s.delete(dot + 1 + decimalDigits, text.length());
		}
	}
}
