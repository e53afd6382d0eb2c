package com.first.work.common.utils;

public class CheckUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean checkPHONE(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
