package com.aliyun.iot.demo.ipcview.utils;

import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;

import java.util.Locale;

public class Utils {

    /**
     * The account that logged in last.
     */
    public static String getUserPhone() {
        return SharePreferenceManager.getInstance().getUserPhone();
    }

    /**
     * Whether the chosen language, or before any choice the device's, is Chinese.
     */
    public static boolean isZh() {
        String language = SharePreferenceManager.getInstance().getLanguage();
        return "zh".equals(language != null ? language : Locale.getDefault().getLanguage());
    }
}
