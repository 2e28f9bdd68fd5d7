// Replacement for AndBase's date helper (obfuscated com.ab.c.c): parse, format and weekday text.
package com.ab.c;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class c {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Parses text in the given pattern; null when it does not parse. */
    public static Date a(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Formats a date in the given pattern; null for no date. */
    public static String a(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** Weekday text (星期一 ...) of a date given as text in the pattern; null when it does not parse. */
    public static String d(String text, String pattern) {
        Date date = a(text, pattern);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
