/*
 * Covers SetPwdBaseActivity in its two modes, chosen by the isRegister extra. Register asks
 * /user/phoneOrEmail whether the account exists before sending a code and posts /user/register;
 * reset asks /user/distinguishAccount for the account's channel before posting
 * /user/resetPassword. open chooses China, code 86, first, because with no country the activity
 * starts OACountryListActivity at creation and again on send-code and submit, making no request.
 * Where one action makes two requests, both answers are queued before the click and the requests
 * read in order.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.aliyun.iot.AppTest;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.lemeiiot.haiwaiapp.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SetPwdBaseActivityTest extends AppTest {

    private SetPwdBaseActivity activity;

    private void open(boolean isRegister) {
        chooseCountry();
        activity = Robolectric.buildActivity(SetPwdBaseActivity.class,
                new Intent().putExtra("isRegister", isRegister)).setup().get();
    }

    private void fill(String account, String code, String pwd, String confirmPwd) {
        activity.mEtAccount.setText(account);
        activity.mEtCode.setText(code);
        activity.mEtPwd.setText(pwd);
        activity.mEtConfirmPwd.setText(confirmPwd);
        click(activity.mBtnRegister);
    }

    @Test
    public void countryComesFromTheCountryList() {
        // No extras and no country, so the list starts at creation; picking item 2 saves United
        // Kingdom with code 44, sets RESULT_OK and finishes, and a new activity shows "+44".
        SetPwdBaseActivity noCountry = Robolectric.buildActivity(SetPwdBaseActivity.class).setup().get();
        Intent started = shadowOf(noCountry).getNextStartedActivity();
        assertEquals(OACountryListActivity.class.getName(), started.getComponent().getClassName());

        OACountryListActivity list = Robolectric.buildActivity(OACountryListActivity.class, started).setup().get();
        shadowOf(list.getListView()).performItemClick(2);
        assertEquals("44", IoTSmart.getCountry().code);
        assertEquals("United Kingdom", IoTSmart.getCountry().name);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());

        activity = Robolectric.buildActivity(SetPwdBaseActivity.class).setup().get();
        assertEquals("+44", activity.mTvCountryNum.getText().toString());
    }

    @Test
    public void withNoCountryTheCountryListOpensAgain() {
        activity = Robolectric.buildActivity(SetPwdBaseActivity.class,
                new Intent().putExtra("isRegister", false)).setup().get();
        // Drops the intent started at creation so later reads see only launches caused by clicks.
        shadowOf(activity).getNextStartedActivity();
        activity.mEtAccount.setText("13800000000");
        click(activity.mTvSendCode);
        assertEquals(OACountryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fill("13800000000", "1234", "123456", "123456");
        assertEquals(OACountryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void resetSendsTheCodeByMailOrPhone() throws Exception {
        open(false);
        assertEquals(string(R.string.reset_password), ((TextView) activity.mTitle.getChildAt(1)).getText().toString());
        assertEquals(string(R.string.confirm), activity.mBtnRegister.getText().toString());
        // An empty account gives the account prompt and no request.
        click(activity.mTvSendCode);
        assertEquals(string(R.string.register_phone_input_account), awaitToast());

        answer("{\"code\":200,\"data\":true}");
        // Surrounding spaces are trimmed; a mail account is posted to sendCaptchaByMail with
        // codeType "1" and the country code.
        activity.mEtAccount.setText(" a@b.com ");
        click(activity.mTvSendCode);
        assertPosted(request(), "/user/sendCaptchaByMail", "{\"mail\":\"a@b.com\",\"codeType\":\"1\",\"locationCode\":\"86\"}");
        assertEquals(string(R.string.verification_send_success), awaitToast());
        assertFalse(activity.mTvSendCode.isEnabled());
        // After a sent code the button is disabled and counts down from 60 with the resend label.
        assertEquals(string(R.string.resend) + "(60)", activity.mTvSendCode.getText().toString());

        serverDown();
        activity.mEtAccount.setText("13800000000");
        // Re-enabled by hand since the countdown still holds it disabled.
        activity.mTvSendCode.setEnabled(true);
        click(activity.mTvSendCode);
        assertEquals(string(R.string.verification_send_failed), awaitToast());
    }

    @Test
    public void registerSendsACodeOnlyForANewAccount() throws Exception {
        open(true);
        // Data true means the account exists, so no code is requested; code 500 is treated the
        // same, and only data false goes on to getPhoneCode.
        answer("{\"code\":200,\"data\":true}");
        activity.mEtAccount.setText("13800000000");
        click(activity.mTvSendCode);
        assertEquals("/user/phoneOrEmail", request().getPath());
        assertEquals(string(R.string.account_already_exists), awaitToast());
        assertEquals(1, server.getRequestCount());
        answer("{\"code\":500}");
        click(activity.mTvSendCode);
        assertEquals("/user/phoneOrEmail", request().getPath());
        assertEquals(string(R.string.account_already_exists), awaitToast());
        assertEquals(2, server.getRequestCount());

        answer("{\"code\":200,\"data\":false}");
        answer("{\"code\":200,\"data\":true}");
        click(activity.mTvSendCode);
        assertPosted(request(), "/user/phoneOrEmail", "{\"channel\":\"1\",\"account\":\"13800000000\"}");
        assertPosted(request(), "/user/getPhoneCode", "{\"phone\":\"13800000000\",\"codeType\":\"1\",\"locationCode\":\"86\"}");
        assertEquals(string(R.string.verification_send_success), awaitToast());
    }

    @Test
    public void registerChecksTheInputFirst() throws Exception {
        open(true);
        // An empty code, a 5-character password and a mismatched confirm each toast and send
        // nothing; a mismatch here toasts illegal_password.
        fill("13800000000", "", "123456", "123456");
        assertEquals(string(R.string.verification_code), awaitToast());
        fill("13800000000", "1234", "12345", "12345");
        assertEquals(string(R.string.illegal_password), awaitToast());
        fill("13800000000", "1234", "123456", "123457");
        assertEquals(string(R.string.illegal_password), awaitToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void registerPostsTheAccount() throws Exception {
        open(true);
        // The body carries channel "2", the code as registerCode and the country code as
        // phoneLocationCode.
        answer("{\"code\":200}");
        fill("a@b.com", "1234", "123456", "123456");
        assertPosted(request(), "/user/register", "{\"account\":\"a@b.com\",\"channel\":\"2\",\"registerCode\":\"1234\","
                + "\"password\":\"123456\",\"phoneLocationCode\":\"86\"}");
        assertEquals(string(R.string.registered_successfully), awaitToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerErrorsToastTheirMessages() throws Exception {
        open(true);
        // Server codes map to messages: 4007 to verification_failed, 4008 to
        // account_already_exists, 5002 to registration_failure, which an unreachable server also
        // gives.
        int[][] answers = {{4007, R.string.verification_failed}, {4008, R.string.account_already_exists},
                {5002, R.string.registration_failure}};
        for (int[] codeAndMessage : answers) {
            answer("{\"code\":" + codeAndMessage[0] + "}");
            fill("13800000000", "1234", "123456", "123456");
            assertEquals(string(codeAndMessage[1]), awaitToast());
        }
        serverDown();
        fill("13800000000", "1234", "123456", "123456");
        assertEquals(string(R.string.registration_failure), awaitToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resetAsksTheChannelThenResets() throws Exception {
        open(false);
        // The channel answer uses "state" and a string; the account is sent in the prefixed form
        // the assertions spell out, and channel "2" is stored as the int loginChannel in
        // app_settings.
        answer("{\"state\":200,\"data\":\"2\"}");
        answer("{\"code\":200,\"data\":true}");
        fill("a@b.com", "1234", "123456", "123456");
        assertPosted(request(), "/user/distinguishAccount", "{\"phone\":\"lmiot_2_2_a@b.com\"}");
        assertPosted(request(), "/user/resetPassword", "{\"phone\":\"lmiot_2_2_a@b.com\",\"newPass\":\"123456\",\"code\":\"1234\",\"countryCode\":\"86\"}");
        assertEquals(string(R.string.password_modified_successfully), awaitToast());
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0).getInt("loginChannel", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetOfAnUnknownOrRefusedAccountStays() throws Exception {
        open(false);
        // Data "-1" stops after one request; data "1" then a reset answering false makes three
        // requests in all.
        answer("{\"state\":200,\"data\":\"-1\"}");
        fill("13800000000", "1234", "123456", "123456");
        assertEquals(string(R.string.account_unregistered), awaitToast());
        assertEquals(1, server.getRequestCount());

        answer("{\"state\":200,\"data\":\"1\"}");
        answer("{\"code\":200,\"data\":false}");
        fill("13800000000", "1234", "123456", "123456");
        assertEquals(string(R.string.failed_to_modify_password), awaitToast());
        assertEquals(3, server.getRequestCount());

        answer("{\"state\":200,\"data\":\"1\"}");
        answer("{\"code\":500}");
        fill("13800000000", "1234", "123456", "123456");
        assertEquals(string(R.string.failed_to_modify_password), awaitToast());

        answer("{\"state\":200,\"data\":\"1\"}");
        // A bare HTTP 500 without a JSON body gives the same failure as the JSON code 500 before
        // it.
        server.enqueue(new MockResponse().setResponseCode(500));
        fill("13800000000", "1234", "123456", "123456");
        assertEquals(string(R.string.failed_to_modify_password), awaitToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eyesToggleMasking() {
        open(true);
        ChangePwdActivityTest.assertEyeToggles(activity.mIvEye, activity.mEtPwd);
        ChangePwdActivityTest.assertEyeToggles(activity.mIvConfirmEye, activity.mEtConfirmPwd);
    }
}
