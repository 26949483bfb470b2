/*
 * Adds the account tab fragment to main_container once, when the screen first starts.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.os.Bundle;

import com.aliyun.iot.demo.ipcview.base.CommonActivity;
import com.lemeiiot.haiwaiapp.R;

/**
 * The main screen after login: it shows the account tab.
 */
public class MainActivity extends CommonActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // After recreation the fragment manager restores the tab itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new MyAccountTabFragment())
                    .commit();
        }
    }
}
