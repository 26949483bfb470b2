/*
 * Sets up the saved settings at app start, before any screen calls
 * SharePreferenceManager.getInstance().
 */
package com.aliyun.iot.ilop.demo;

import android.app.Application;

import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;

public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharePreferenceManager.init(this);
    }
}
