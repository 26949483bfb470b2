package com.aliyun.iot.demo.ipcview.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's saved settings: the login's token and account, the accounts that logged in before,
 * the channel of the account and the chosen language. The Application sets it up.
 */
public class SharePreferenceManager {

    private static SharePreferenceManager instance;
    private final SharedPreferences sp;

    private SharePreferenceManager(Context context) {
        sp = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharePreferenceManager(context);
    }

    public static SharePreferenceManager getInstance() {
        return instance;
    }

    public void setLoginChannel(int channel) {
        sp.edit().putInt("loginChannel", channel).apply();
    }

    public void setIsSelfAccount(boolean isSelfAccount) {
        sp.edit().putBoolean("isSelfAccount", isSelfAccount).apply();
    }

    public String getAccessToken() {
        return sp.getString("accessToken", null);
    }

    public void setAccessToken(String token) {
        sp.edit().putString("accessToken", token).apply();
    }

    public String getUserPhone() {
        return sp.getString("userPhone", null);
    }

    public void setUserPhone(String account) {
        sp.edit().putString("userPhone", account).apply();
    }

    /**
     * The accounts that logged in before, the newest first.
     */
    public List<String> getAccounts() {
        return new ArrayList<>(Arrays.asList(TextUtils.split(sp.getString("accounts", ""), ",")));
    }

    public void addAccount(String account) {
        List<String> accounts = getAccounts();
        accounts.remove(account);
        accounts.add(0, account);
        sp.edit().putString("accounts", TextUtils.join(",", accounts)).apply();
    }

    /**
     * "zh" or "en", or null before any choice.
     */
    public String getLanguage() {
        return sp.getString("language", null);
    }

    public void setLanguage(String language) {
        sp.edit().putString("language", language).apply();
    }
}
