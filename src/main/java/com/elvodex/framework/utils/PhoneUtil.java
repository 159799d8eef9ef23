/*
 * Formatting, validation and dialing helpers for 11-character mobile numbers. The mask and format
 * helpers rewrite only strings of exactly 11 characters. Other non-empty input comes back
 * unchanged, and empty input becomes "".
 */
package com.elvodex.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {

    /**
     * 固话正则表达式字符串：1.(必须以0开头) 2.区号:3-4位 3.电话号码7-8位
     */
    public static final String landlinePattern = "^0(10|2[0-5789]|\\d{3})\\d{7,8}$";

    /**
     * 隐藏手机号 前三位和后四位
     */
    public static String maskPhone(String phoneNo) {
        if (StringUtil.isEmpty(phoneNo)) return "";

        if (phoneNo.length() == 11) {
            // "13812345678" becomes "138****5678".
            phoneNo = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7);
        }
        return phoneNo;
    }

    /**
     * 三位 空格 四位  空格 四位.
     */
    public static String formatPhone(String phoneNo) {
        if (StringUtil.isEmpty(phoneNo)) return "";

        if (phoneNo.length() == 11) {
            // "13812345678" becomes "138 1234 5678".
            phoneNo = phoneNo.substring(0, 3) + " " + phoneNo.substring(3, 7) + " " + phoneNo.substring(7);
        }
        return phoneNo;
    }

    public static boolean matches2(String msg, String regex) {
        // Pattern.matches requires the whole of msg to match, not just a substring.
        return Pattern.matches(regex, msg);
    }

    public static boolean isMobile(String mobile) {
        String input = StringUtil.normalize(mobile);
        // Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more
        // digits. The input is normalized before matching.
        String regex = "^1[3-9][0-9]{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    public static void dial(Context context, String tel) {
        if (null == context)
            return;
        if (StringUtil.isEmpty(tel))
            return;
        String number = tel;
        // Adds the scheme only if absent, so "10086" becomes "tel:10086". ACTION_DIAL opens the
        // dialer without placing the call.
        if (!number.startsWith("tel:")) {
            number = "tel:" + number;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(number));
        try {
            // Any failure to start the activity is caught, and the caller gets no signal of it.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

}
