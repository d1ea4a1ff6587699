package com.calverex.common.util;

import android.os.Build;
import android.text.Html;

/**
 * HTML to display text.
 */
public class HtmlUtils {

    /** The text of the HTML without tags, entities decoded and ends trimmed; "" for null. */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        CharSequence text;
        // FROM_HTML_MODE_LEGACY keeps the behaviour of older releases, so both branches give the
        // same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(html);
        }
        // Trimmed to drop the line breaks that block tags such as <p> leave at the ends.
        return text.toString().trim();
    }
}
