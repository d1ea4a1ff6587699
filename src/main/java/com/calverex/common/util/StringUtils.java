package com.calverex.common.util;

/**
 * Text checks for form input.
 */
public class StringUtils {

    /** A mainland China mobile number (see PhoneUtils). */
    public static boolean isPhoneNumber(String phone) {
        return PhoneUtils.isValidPhone(phone);
    }

    /** True when the text has between min and max characters, both included. */
    public static boolean isLengthBetween(String text, int min, int max) {
        // Null is false. Length counts UTF-16 chars, so min 2 and max 4 accept "abcd" but not
        // "abcde".
        return text != null && text.length() >= min && text.length() <= max;
    }
}
