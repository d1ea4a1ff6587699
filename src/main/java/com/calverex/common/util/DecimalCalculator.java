/*
 * String-in, string-out arithmetic on BigDecimal, so amounts avoid double rounding. Each result is
 * truncated toward zero (ROUND_DOWN) to the requested number of decimal places.
 */
package com.calverex.common.util;

import java.math.BigDecimal;

public class DecimalCalculator {

    /**
     * 加法
     *
     * @param v1
     * @param v2
     * @param scale 保留的小数位数
     * @return
     */
    public static String add2(final String v1, final String v2, int scale) {
        // A scale of 0 is accepted and only a negative scale is rejected; inputs that BigDecimal
        // cannot parse, such as "abc", throw NumberFormatException.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // ROUND_DOWN truncates: add2("1.999", "0", 2) gives "1.99", and -1.999 becomes "-1.99".
        return b1.add(b2).setScale(scale, BigDecimal.ROUND_DOWN).toString();
    }


    /***
     * 乘法
     * @param v1
     * @param v2
     * @param scale 保留的小数位数
     * @return
     */
    public static String multiply2(final String v1, final String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // For example, multiply2("2.5", "0.333", 2) computes 0.8325 and returns "0.83".
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * 除法
     *
     * @param v1
     * @param v2
     * @param scale 保留的小数位数
     * @return
     */
    public static String divide2(final String v1, final String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Rounding happens inside the division, so divide2("10", "3", 2) returns "3.33"; a zero
        // divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).toString();
    }

    public static boolean greaterThan(String v1,String v2){
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // compareTo ignores scale, so "1.0" is not greater than "1".
        return b1.compareTo(b2) > 0;
    }
}
