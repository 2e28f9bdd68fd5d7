package com.prirator.mm.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Clinic dates ("yyyy-MM-dd") and visit times as the screens show them.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd";
    private static final String[] SEE_TIMES = {"", "上午", "中午", "下午", "夜晚", "早班", "全天"};

    public static String getCurrentDate() {
        return com.ab.c.c.a(new Date(), PATTERN);
    }

    /**
     * Days from one date to the other, as text ("0" the same day); "" when either does not parse.
     */
    public static String getDaysBetween(String from, String to) {
        Date start = com.ab.c.c.a(from, PATTERN);
        Date end = com.ab.c.c.a(to, PATTERN);
        if (start == null || end == null) {
            return "";
        }
        return String.valueOf(Math.round((end.getTime() - start.getTime()) / 86400000.0));
    }

    /**
     * "2016-05-03 星期二 上午": the clinic date, its weekday and the part of the day its seeTime code
     * names (1 上午 ... 6 全天; other text is shown as it is).
     */
    public static String formatDateTime(String clinicDate, String seeTime) {
        String week = com.ab.c.c.d(clinicDate, PATTERN);
        String time = seeTime == null ? "" : seeTime;
        if (time.matches("[1-6]")) {
            time = SEE_TIMES[Integer.parseInt(time)];
        }
        return (clinicDate == null ? "" : clinicDate) + (week == null ? "" : " " + week) + " " + time;
    }

    public static String weekName(Date date) {
        return com.ab.c.c.d(com.ab.c.c.a(date, PATTERN), PATTERN);
    }

    public static int dayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
