/*
 * Static helpers for screen metrics, date strings and input checks. The date helpers share the
 * yyyy-MM-dd pattern: getCalendarToSecond parses it, and getDate, getMonthDay and getDayOfWeek
 * reformat the result. isValidIDCard checks a resident id number's format, then its birth date,
 * then its check character.
 */
package com.prirator.jshtcm.util;

import android.app.Activity;
import android.content.Context;

import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.telvarex.broadcast.mo.MobileTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {

    private static final String DATE = "yyyy-MM-dd";

    public static float getWindowDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp to pixels with the density JshtcmApp read at start.
     */
    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * JshtcmApp.density + 0.5f);
    }

    public static int getWindowWidthPix(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeightPix(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDateToSecond() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isAllNumString(String s) {
        // At least one digit is needed, so an empty string gives false.
        return s != null && s.matches("[0-9]+");
    }

    public static String getIMEI(Context context) {
        return MobileTools.getIMEI(context);
    }

    /**
     * Checks a resident id number (15 digits, or 17 digits and a check character): null when it
     * is valid, else what is wrong.
     */
    public static String isValidIDCard(String id) {
        // Shape check first: 15 digits, or 17 digits followed by a digit or X/x.
        if (id == null || !id.matches("[0-9]{15}|[0-9]{17}[0-9Xx]")) {
            return "身份证号应为15位数字或18位";
        }
        // Fifteen-digit ids hold a two-digit year, so 19 is prefixed to positions 6 to 11;
        // eighteen-digit ids carry the full date at positions 6 to 13.
        String birthday = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing makes impossible dates such as month 13 throw instead of rolling
        // over; a future date gets the same message.
        format.setLenient(false);
        try {
            if (format.parse(birthday).after(new Date())) {
                return "身份证号的出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证号的出生日期无效";
        }
        if (id.length() == 18) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            // Weighted sum of the first 17 digits; the remainder mod 11 picks the expected last
            // character, so remainder 0 expects 1 and remainder 2 expects X.
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weights[i];
            }
            if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
                return "身份证号校验位错误";
            }
        }
        return null;
    }

    public static Calendar getCalendarToSecond(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE).parse(date));
        } catch (ParseException e) {
            // On a bad string the calendar keeps the current time.
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * "今天" (R.string.reservation_today) for today's date, else MM-dd.
     */
    public static String getDate(String date, Context context) {
        // Exact string match with today's yyyy-MM-dd, so a date in any other format never reads as
        // today.
        if (new SimpleDateFormat(DATE).format(new Date()).equals(date)) {
            return context.getString(R.string.reservation_today);
        }
        return new SimpleDateFormat("MM-dd").format(getCalendarToSecond(date).getTime());
    }

    public static String getMonthDay(String date) {
        return new SimpleDateFormat("MM月dd日").format(getCalendarToSecond(date).getTime());
    }

    public static String getDayOfWeek(String date) {
        return new SimpleDateFormat("EEE", java.util.Locale.CHINA).format(getCalendarToSecond(date).getTime());
    }

    /**
     * The label of a see-time code "1".."6"; "" for any other.
     */
    public static String getSeeTime(String code, Context context) {
        String[] labels = context.getResources().getStringArray(R.array.see_time);
        // Only a single digit maps: 3 gives index 2, 0 gives -1, and 12 is too long; the index is
        // then checked against the array length.
        int index = isAllNumString(code) && code.length() == 1 ? code.charAt(0) - '1' : -1;
        return index >= 0 && index < labels.length ? labels[index] : "";
    }
}
