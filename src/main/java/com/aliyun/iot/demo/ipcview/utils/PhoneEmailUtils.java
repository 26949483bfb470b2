/*
 * Tells email accounts apart from phone accounts; null or any non-matching text is not an email.
 */
package com.aliyun.iot.demo.ipcview.utils;

import java.util.regex.Pattern;

public class PhoneEmailUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean IsEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
