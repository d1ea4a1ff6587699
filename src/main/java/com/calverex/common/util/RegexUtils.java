package com.calverex.common.util;

/**
 * Input checks by pattern.
 */
public class RegexUtils {

    /** A mainland China mobile number (see PhoneUtils). */
    public static boolean isMobile(String phone) {
        // Same rule as StringUtils.isPhoneNumber, since both go through PhoneUtils.
        return PhoneUtils.isValidPhone(phone);
    }
}
