/*
 * Converts millisecond timestamps held as strings into formatted date text, and parses date text
 * back into milliseconds. Each call builds its own SimpleDateFormat in the default locale and time
 * zone. The formatters throw NumberFormatException when the string is not a number, while the
 * parsers print the error and return 0.
 */
package com.calverex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期相关工具类
 */


public class DateUtils {

    /**
     * The pattern goes straight to SimpleDateFormat, so an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatTimestamp(String timestamp, String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(Long.valueOf(timestamp)));
    }

    /**
     * Returns 0 for null or unparsable text, which cannot be told apart from the epoch itself.
     */
    public static long parseDate(String date){
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            time = format.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    public static String formatDateMinute(String timestamp){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(Long.valueOf(timestamp)));
    }

    public static String formatDate(String timestamp){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(Long.valueOf(timestamp)));
    }

    public static String formatYearMonth(String timestamp){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date(Long.valueOf(timestamp)));
    }

    public static String formatChineseMonthDay(String timestamp){
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        return format.format(new Date(Long.valueOf(timestamp)));
    }

    public static String formatDotDate(String timestamp){
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(Long.valueOf(timestamp)));
    }

    public static String formatHourMinute(String timestamp){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(Long.valueOf(timestamp)));
    }

    public static long parseDateTime(String datetime){
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            time = format.parse(datetime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns seconds, not milliseconds, so the formatters here would read this value as a time
     * near the epoch.
     */
    public static String currentTimestamp(){
        return System.currentTimeMillis()/1000+"";
    }

    /**
     * Builds "yyyy-MM" from the current time and appends "-01", giving text in the form parseDate
     * accepts.
     */
    public static String firstDayOfCurrentMonth(){
        String yearMonth = formatYearMonth(System.currentTimeMillis()+"");
        return yearMonth + "-01";
    }
}
