/*
 * Opens MainActivity with a saved phone and access token, takes the account tab from
 * main_container, then clicks its rows and checks what each one shows, saves or starts. clickRow
 * clicks a row and returns the next intent the main activity started, so most checks read that
 * intent's component, action, data or extras.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.aliyun.iot.AppTest;
import com.aliyun.iot.demo.ipcview.dialog.BaseDialog;
import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;
import com.aliyun.iot.demo.ipcview.utils.Utils;
import com.aliyun.iot.ilop.demo.page.login3rd.ChangePwdActivity;
import com.aliyun.iot.ilop.demo.page.login3rd.LoginActivity;
import com.lemeiiot.haiwaiapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyAccountTabFragmentTest extends AppTest {

    private MainActivity main;
    private MyAccountTabFragment tab;

    @Before
    public void open() {
        SharePreferenceManager.getInstance().setUserPhone("13800000000");
        SharePreferenceManager.getInstance().setAccessToken("token1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The cast requires the fragment MainActivity first puts in main_container to be
        // MyAccountTabFragment.
        tab = (MyAccountTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private Intent clickRow(int id) {
        click(tab.getView().findViewById(id));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheAccountAndLanguage() {
        assertEquals("13800000000", tab.myUserNameTV.getText().toString());
        // The label reads English while Utils.isZh is false, as languageChoiceIsSavedAndShown
        // checks before changing anything.
        assertEquals("English", tab.current_language.getText().toString());
    }

    @Test
    public void accountSafeOpensChangePassword() {
        assertEquals(ChangePwdActivity.class.getName(), clickRow(R.id.ll_account_safe).getComponent().getClassName());
    }

    @Test
    public void languageChoiceIsSavedAndShown() {
        assertFalse(Utils.isZh());
        click(tab.getView().findViewById(R.id.ll_language));
        // Item 1 of the language dialog chooses Chinese, which updates both the label and
        // Utils.isZh.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("中文", tab.current_language.getText().toString());
        assertTrue(Utils.isZh());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        click(tab.getView().findViewById(R.id.ll_about_app));
        // The about dialog sits under the empty tag; its content is the app name and version
        // joined by a space.
        BaseDialog dialog = (BaseDialog) main.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("Camera 1.0", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void feedbackWritesAMail() {
        // The mail subject is the same name-and-version text the about dialog shows.
        Intent mail = clickRow(R.id.ll_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@vendor.example", mail.getDataString());
        assertEquals("Camera 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void servicePagesOpen() {
        Intent more = clickRow(R.id.ll_more_service);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(string(R.string.more_service_url), more.getDataString());
        // Both service rows open URLs taken from string resources.
        assertEquals(string(R.string.traffic_management_url), clickRow(R.id.ll_traffic_management).getDataString());
    }

    @Test
    public void apWifiOpensWifiSettings() {
        assertEquals(Settings.ACTION_WIFI_SETTINGS, clickRow(R.id.ll_ap_wifi).getAction());
    }

    @Test
    public void exitLogsOut() {
        // The bottom button and the row both log out; the token is saved again before each click
        // because logging out clears it.
        for (int id : new int[]{R.id.bt_exit, R.id.ll_exit}) {
            SharePreferenceManager.getInstance().setAccessToken("token1");
            assertEquals(LoginActivity.class.getName(), clickRow(id).getComponent().getClassName());
            assertNull(SharePreferenceManager.getInstance().getAccessToken());
            assertTrue(main.isFinishing());
        }
    }
}
