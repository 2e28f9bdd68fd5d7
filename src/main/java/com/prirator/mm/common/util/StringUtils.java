package com.prirator.mm.common.util;

import java.util.Calendar;

/*************************************************************************
 * 字符串工具
 *************************************************************************/
public class StringUtils {

    /**
     * Full years since the birthday in an ID card number (yyyyMMdd at index 6 of 18 characters,
     * yyMMdd of 15, in the 1900s), as of today.
     */
    public static int getAgeFromIdNo(String idNo) {
        String birthday = idNo.length() == 15 ? "19" + idNo.substring(6, 12) : idNo.substring(6, 14);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        int monthDay = (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
        if (monthDay < Integer.parseInt(birthday.substring(4))) {
            age--;
        }
        return age;
    }
}
