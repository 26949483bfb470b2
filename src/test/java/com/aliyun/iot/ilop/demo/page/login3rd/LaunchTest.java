/*
 * Resolves the launcher intent for the app's own package through the package manager, checks it
 * names LoginActivity, then starts that activity and checks its bound views are shown while the
 * policy WebView stays hidden. It runs on RobolectricTestRunner without AppTest, so no mock server
 * is set up and no country is cleared.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: `mvn test -Dtest=LaunchTest`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheLoginScreen() {
        // setPackage limits resolution to this app's manifest.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), launcher);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // isShown needs the view and every ancestor visible; a field left unbound is null and
        // fails the loop with a NullPointerException.
        View[] bound = {activity.mTvCountryNum, activity.mTvCountry, activity.mEtAccount, activity.mIvPhoneClear,
                activity.mIvPhoneList, activity.mEtPwd, activity.mIvEyePwd, activity.mBtnLogin, activity.wx_button,
                activity.fb_button, activity.check_box, activity.policy, activity.mRlAccount,
                activity.findViewById(com.lemeiiot.haiwaiapp.R.id.tv_registers),
                activity.findViewById(com.lemeiiot.haiwaiapp.R.id.reset_password)};
        for (View view : bound) {
            assertTrue(view.isShown());
        }
        assertEquals(View.GONE, activity.webview.getVisibility());
    }
}
