/*
 * Formats a count for display. Values below 10000 stay as plain digits. Larger values become a
 * one-decimal multiple of 10000 (万) or of 100000000 (亿).
 */
package com.ksyun.android.ddlive.utils;

import java.math.BigDecimal;

public class NumberUtil {

    public static String changeNumberToWang(int number) {
        String convertedString;

        if (number < 10000) {
            convertedString = String.valueOf(number);
        } else if (number >= 10000 && number < 100000000) {
            // Scale 1 with ROUND_UP rounds away from zero, so 12345 becomes 1.2345 and then 1.3万.
            convertedString = new BigDecimal(number).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_UP) + "万";

        } else {
            convertedString = new BigDecimal(number).divide(new BigDecimal(100000000), 1, BigDecimal.ROUND_UP) + "亿";
        }


        return convertedString;
    }
}
