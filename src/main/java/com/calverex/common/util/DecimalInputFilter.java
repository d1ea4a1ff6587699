/*
 * InputFilter for an amount field that accepts only digits and a single decimal point, at most two
 * digits after the point, no digit after a lone leading "0", and no value above 2147483647.
 * Returning an empty string rejects the typed text, while returning the replaced range of dest
 * keeps the field as it was.
 */
package com.calverex.common.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    Pattern pattern = Pattern.compile("[0-9]*\\.?[0-9]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                              android.text.Spanned dest, int dstart, int dend) {
        String sourceText = source.toString(); //即将输入的字符
        String destText = dest.toString();  //原来的字符

        // Deletions arrive with an empty source, and returning empty lets them go through.
        if (TextUtils.isEmpty(sourceText)) {
                return "";
        }
        // 验证输入的是否是十进制数字
        Matcher matcher = pattern.matcher(source);
        // 存在小数点的情况
        if (destText.contains(".")) {
            if (!matcher.matches()) {
                return "";
            } else {
                // The field already holds a point, so a second one is rejected.
                if (sourceText.contains(".")) {
                    return "";
                }
                // 判断小数点后只能输入两位小数点
                int dlen = dend - destText.indexOf(".");
                if (dlen > 2) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                // A point cannot be the first character.
                if (".".equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                // When the field is exactly "0", only a point may follow, so "05" is blocked.
                if (!".".equals(source.toString()) && "0".equals(destText)) {// 首位为"0"时只允许输入小数点
                    return "";
                }
            }
        }
        // The check treats the input as appended at the end, whatever the cursor: dest
        // "2147483647" plus "1" is refused.
        double input = Double.parseDouble(destText + sourceText);
        if (input > 2147483647){
            return dest.subSequence(dstart, dend);
        }

        // For plain typing, dstart equals dend, so this is just sourceText.
        return dest.subSequence(dstart, dend) + sourceText;
    }

    public DecimalInputFilter () {

    }
}
