package com.prirator.mm.common.util;

import android.app.Activity;
import android.text.TextUtils;

import com.prirator.jshtcm.util.Util;

/*************************************************************************
 * 证件号、手机号的遮挡与性别；姓名、证件号、手机号、密码的输入校验
 *************************************************************************/
public class CardNoCipher {

    /**
     * With hide set, keeps the first 3 and last 4 characters and stars the rest: "13812345678"
     * gives "138****5678". Text of 7 characters or fewer, and hide false, give the text as is.
     */
    public static String mask(String text, boolean hide) {
        if (!hide || text == null || text.length() <= 7) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, 3));
        for (int i = 3; i < text.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - 4)).toString();
    }

    /**
     * 0 male, 1 female, from the sequence digit (17th of 18, 15th of 15); -1 when the number has
     * neither length or that digit is not a digit.
     */
    public static int getGenderCode(String idNo) {
        if (TextUtils.isEmpty(idNo) || idNo.length() != 18 && idNo.length() != 15) {
            return -1;
        }
        char digit = idNo.charAt(idNo.length() == 18 ? 16 : 14);
        if (!Character.isDigit(digit)) {
            return -1;
        }
        return (digit - '0') % 2 == 1 ? 0 : 1;
    }

    /**
     * A hospital card number: 12 to 19 digits.
     */
    public static boolean isCardNo(String text) {
        return text != null && text.matches("\\d{12,19}");
    }

    /**
     * A mainland mobile number: 11 digits from 13 to 19.
     */
    public static boolean isMobileNo(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }


    /**
     * The checks below tell the user what is wrong (a toast on the activity) and answer false.
     */
    public static boolean checkName(String name, Activity activity) {
        return check(!TextUtils.isEmpty(name), "抱歉，请输入姓名！", activity);
    }

    /**
     * An 18-character ID card number (17 digits, then its check digit or X) or a 15-digit one.
     */
    public static boolean checkIdNo(String idNo, Activity activity) {
        return check(isIdNo(idNo), "抱歉，您输入的身份证号有误，请重新输入！", activity);
    }

    public static boolean checkPhone(String phone, Activity activity) {
        return check(isMobileNo(phone), "抱歉，您输入的手机号有误，请重新输入！", activity);
    }

    /**
     * 6 to 16 characters.
     */
    public static boolean checkPassword(String password, Activity activity) {
        return check(password != null && password.length() >= 6 && password.length() <= 16,
                "抱歉，密码须为6-16位，请重新输入！", activity);
    }

    private static boolean check(boolean valid, String message, Activity activity) {
        if (!valid) {
            com.ab.c.h.a(activity, message);
        }
        return valid;
    }

    private static boolean isIdNo(String idNo) {
        return Util.isValidIDCard(idNo) == null;
    }
}
