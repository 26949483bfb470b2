/*
 * Exercises LoginActivity's country display, saved-accounts popup, password eye, input checks,
 * password login and sign-in through other apps against the mock server. The controller is set up
 * only in open, so chooseCountry or addAccount run before it for the activity to read them at
 * creation. A successful login saves the token, the user and the account list, starts MainActivity
 * and finishes.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListPopupWindow;

import com.aliyun.iot.AppTest;
import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;
import com.aliyun.iot.demo.ipcview.utils.Utils;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.lemeiiot.haiwaiapp.R;
import com.lemeiiot.haiwaiapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LoginActivityTest extends AppTest {

    /**
     * Built per test but created only by open, which lets a test pause and resume it later.
     */
    private final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
    private LoginActivity activity;

    private void open() {
        activity = controller.setup().get();
    }

    /**
     * Each call consumes one started intent, so successive calls return successive launches.
     */
    private String startedActivity(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private void login(String account, String pwd) {
        activity.mEtAccount.setText(account);
        activity.mEtPwd.setText(pwd);
        click(activity.mBtnLogin);
    }

    @Test
    public void countryShowsAndComesFromTheList() {
        chooseCountry();
        open();
        assertEquals("+86", activity.mTvCountryNum.getText().toString());
        assertEquals("China", activity.mTvCountry.getText().toString());
        click(activity.mTvCountry);
        // The list activity is built by hand from the started intent; item 2 is United Kingdom,
        // +44, and the text updates on resume without a result being delivered.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        OACountryListActivity list = Robolectric.buildActivity(OACountryListActivity.class, started).setup().get();
        shadowOf(list.getListView()).performItemClick(2);
        controller.resume();
        assertEquals("+44", activity.mTvCountryNum.getText().toString());
        assertEquals("United Kingdom", activity.mTvCountry.getText().toString());
    }

    @Test
    public void earlierAccountsFillTheAccount() {
        // With two saved accounts, popup item 1 is the one added first, so the newest is listed
        // first.
        SharePreferenceManager.getInstance().addAccount("a@b.com");
        SharePreferenceManager.getInstance().addAccount("13800000000");
        open();
        activity.mEtAccount.setText("x");
        click(activity.mIvPhoneClear);
        assertEquals("", activity.mEtAccount.getText().toString());
        click(activity.mIvPhoneList);
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertSame(activity.mRlAccount, popup.getAnchorView());
        popup.performItemClick(1);
        assertEquals("a@b.com", activity.mEtAccount.getText().toString());
    }

    @Test
    public void eyeTogglesMasking() {
        open();
        ChangePwdActivityTest.assertEyeToggles(activity.mIvEyePwd, activity.mEtPwd);
    }

    @Test
    public void loginChecksTheInputFirst() throws Exception {
        open();
        // The checks run in order: a blank account, a password of 5 or 21 characters, the unticked
        // policy box, then with no country chosen the country list opens instead of a request.
        login(" ", "123456");
        assertEquals(string(R.string.register_phone_input_account), awaitToast());
        login("a@b.com", "12345");
        assertEquals(string(R.string.illegal_password), awaitToast());
        login("a@b.com", "123456789012345678901");
        assertEquals(string(R.string.illegal_password), awaitToast());
        login("a@b.com", "123456");
        assertEquals(string(R.string.agree_policy), awaitToast());
        activity.check_box.setChecked(true);
        login("a@b.com", "123456");
        assertEquals(OACountryListActivity.class.getName(), startedActivity(activity));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void loginSavesTheTokenAndOpensTheMainScreen() throws Exception {
        chooseCountry();
        open();
        activity.check_box.setChecked(true);
        // The body adds channel "2" and the chosen country's code 86 as locationCode.
        answer("{\"code\":200,\"data\":\"token1\"}");
        login("a@b.com", "123456");
        assertPosted(request(), "/user/login", "{\"account\":\"a@b.com\",\"password\":\"123456\",\"channel\":\"2\","
                + "\"appId\":\"YOUR_APP_ID\",\"locationCode\":\"86\"}");
        // The answer's callback lands on the main looper, so the test runs it until the activity
        // finishes; the account list then holds the account once.
        idleUntil(activity::isFinishing);
        assertEquals("token1", SharePreferenceManager.getInstance().getAccessToken());
        assertEquals("a@b.com", Utils.getUserPhone());
        assertEquals(Arrays.asList("a@b.com"), SharePreferenceManager.getInstance().getAccounts());
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void refusedOrFailedLoginToasts() throws Exception {
        chooseCountry();
        open();
        activity.check_box.setChecked(true);
        // Code 401 and an unreachable server both toast login_failed, save no token and leave the
        // activity open.
        answer("{\"code\":401}");
        login("13800000000", "123456");
        assertEquals(string(R.string.login_failed), awaitToast());
        serverDown();
        login("13800000000", "123456");
        assertEquals(string(R.string.login_failed), awaitToast());
        assertFalse(activity.isFinishing());
        assertNull(SharePreferenceManager.getInstance().getAccessToken());
    }

    @Test
    public void policyShowsInTheWebView() {
        open();
        assertEquals(View.GONE, activity.webview.getVisibility());
        // The policy link reveals the hidden WebView and loads the policy URL from resources.
        click(activity.policy);
        assertEquals(View.VISIBLE, activity.webview.getVisibility());
        assertEquals(string(R.string.privacy_policy_url), shadowOf(activity.webview).getLastLoadedUrl());
    }

    @Test
    public void registerAndResetOpenTheirScreens() {
        open();
        click(activity.findViewById(R.id.tv_registers));
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPwdBaseActivity.class.getName(), register.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so the reset case shows false was set explicitly.
        assertTrue(register.getBooleanExtra("isRegister", true));
        click(activity.findViewById(R.id.reset_password));
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPwdBaseActivity.class.getName(), reset.getComponent().getClassName());
        assertFalse(reset.getBooleanExtra("isRegister", true));
    }

    @Test
    public void wechatSignsInWithTheAnswersCode() throws Exception {
        open();
        // The test environment reports the WeChat app missing; the sign-in answer is instead
        // played by building WXEntryActivity and giving it a SendAuth.Resp, whose code is posted
        // with channel "3".
        click(activity.wx_button);
        assertEquals(string(R.string.wx_not_installed), awaitToast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode";
        answer("{\"code\":200,\"data\":\"token2\"}");
        entry.onResp(resp);
        assertPosted(request(), "/user/thirdLogin", "{\"code\":\"wxcode\",\"channel\":\"3\"}");
        idleUntil(() -> "token2".equals(SharePreferenceManager.getInstance().getAccessToken()));
        assertEquals(MainActivity.class.getName(), startedActivity(entry));
    }

    @Test
    public void facebookIsRefused() throws Exception {
        open();
        // Clicking fb_button here ends in the login_failed toast.
        click(activity.fb_button);
        assertEquals(string(R.string.login_failed), awaitToast());
    }
}
