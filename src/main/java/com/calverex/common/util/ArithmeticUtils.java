/*
 * Money arithmetic on BigDecimal, so the sums are not skewed by binary fractions. Only the final
 * result is turned back into a double or a string.
 */
package com.calverex.common.util;

import java.math.BigDecimal;

/**
 * Money arithmetic on BigDecimal. Amounts come as decimal strings (null or "" count as 0) or
 * doubles; a scale argument rounds the result half up to that many places.
 */
public class ArithmeticUtils {

    private static BigDecimal decimal(String value) {
        // Surrounding spaces are trimmed, so " 1.5 " reads as 1.5. Blank text counts as 0, and
        // other non-numeric text throws NumberFormatException.
        return value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }

    private static double round(BigDecimal value, int scale) {
        // Half up, so 2.345 at scale 2 gives 2.35, and 2.344 gives 2.34.
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** "12.345" gives 12.35. */
    public static double roundTwo(String value) {
        return round(decimal(value), 2);
    }

    /** 12.345 gives "12.35". */
    public static String roundTwo(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 12.345 is taken as "12.345" and
        // rounds to "12.35", not its binary expansion.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static double add3(double v1, double v2, int scale) {
        // 0.1 and 0.2 add to exactly 0.3 here before rounding.
        return round(BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)), scale);
    }

    public static double add4(String v1, String v2, int scale) {
        return round(decimal(v1).add(decimal(v2)), scale);
    }

    public static double add5(String v1, String v2) {
        // No rounding: the full sum is returned as a double.
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double subtract(String v1, String v2, int scale) {
        return subtract3(v1, v2, scale);
    }

    public static double subtract2(double v1, double v2, int scale) {
        return round(BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)), scale);
    }

    public static double subtract3(String v1, String v2, int scale) {
        return round(decimal(v1).subtract(decimal(v2)), scale);
    }

    public static double subtract4(String v1, String v2) {
        return decimal(v1).subtract(decimal(v2)).doubleValue();
    }

    public static double multiply3(String v1, String v2, int scale) {
        return round(decimal(v1).multiply(decimal(v2)), scale);
    }

    public static double multiply3(double v1, double v2, int scale) {
        return round(BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)), scale);
    }

    public static double multiply4(String v1, String v2, int scale) {
        return multiply3(v1, v2, scale);
    }

    public static double multiply5(String v1, String v2) {
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    /** Two decimals, rounded half up: 88.5 gives "88.50". */
    public static String formatDecimal(double value) {
        return roundTwo(value);
    }

    /** Two decimals, rounded half up: 105 gives "105.00". */
    public static String formatMoney(double value) {
        return roundTwo(value);
    }
}
