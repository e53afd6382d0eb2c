package com.org.bestcandy.candypatient.common.utils;

import java.util.regex.Pattern;

/**
 * Checks a mainland China mobile number: 11 digits starting with 13 to 19.
 */
public class CheckPhone {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
