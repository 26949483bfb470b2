/*
 * Checks ChangePwdActivity's three eye icons, the local input rules that stop a request, and how
 * it handles the answers to /user/changePass. The token saved in open is sent as the request's
 * token header. assertEyeToggles is package-static so the login and set-password tests reuse it on
 * their own eye-and-field pairs.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.aliyun.iot.AppTest;
import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;
import com.aliyun.iot.demo.ipcview.view.TitleView;
import com.lemeiiot.haiwaiapp.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePwdActivityTest extends AppTest {

    private ChangePwdActivity activity;

    @Before
    public void open() {
        SharePreferenceManager.getInstance().setAccessToken("token1");
        activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
    }

    /** Clicking eye toggles field between shown and masked, the icon with it. */
    static void assertEyeToggles(ImageView eye, EditText field) {
        // The first click must unmask, so each field starts masked.
        click(eye);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
        assertEquals(R.mipmap.login_eye_show, shadowOf(eye.getDrawable()).getCreatedFromResId());
        click(eye);
        // Masked means text class plus password variation, while the shown state is compared as
        // the visible-password variation alone.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
        assertEquals(R.mipmap.login_eye_close, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    /**
     * Fills all three fields and clicks mBtnRegister, the change button on this screen.
     */
    private void submit(String oldPwd, String newPwd, String confirmPwd) {
        activity.mEtPwd.setText(oldPwd);
        activity.mEtNewPwd.setText(newPwd);
        activity.mEtConfirmPwd.setText(confirmPwd);
        click(activity.mBtnRegister);
    }

    @Test
    public void eyesToggleMasking() {
        assertEyeToggles(activity.mIvEye, activity.mEtPwd);
        assertEyeToggles(activity.mIvNewEye, activity.mEtNewPwd);
        assertEyeToggles(activity.mIvConfirmEye, activity.mEtConfirmPwd);
    }

    @Test
    public void badInputSendsNothing() throws Exception {
        // Lengths 5 and 21 are refused in either field and 6 and 20 accepted; a new password of
        // only spaces is refused, and " 123456 " counts as the old 123456, so it is trimmed before
        // comparing.
        submit("12345", "abcdef", "abcdef");
        assertEquals(string(R.string.illegal_password), awaitToast());
        submit("123456", "abcdef", "abcdefghijklmnopqrstu");
        assertEquals(string(R.string.illegal_password), awaitToast());
        submit("123456", "    ", "abcdef");
        assertEquals(string(R.string.illegal_password), awaitToast());
        submit("123456", " 123456 ", "123456");
        assertEquals(string(R.string.same_password), awaitToast());
        submit("123456", "abcdef", "abcdeg");
        assertEquals(string(R.string.inconsistent_new_password), awaitToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void changeSendsBothPasswordsWithTheToken() throws Exception {
        // Success needs code 200 with data true; the activity then toasts, sets RESULT_OK and
        // finishes.
        answer("{\"code\":200,\"data\":true}");
        submit("123456", "abcdefghijklmnopqrst", "abcdefghijklmnopqrst");
        RecordedRequest request = request();
        assertEquals("token1", request.getHeader("token"));
        assertPosted(request, "/user/changePass", "{\"newPass\":\"abcdefghijklmnopqrst\",\"oldPass\":\"123456\"}");
        assertEquals(string(R.string.password_modified_successfully), awaitToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedOrFailedChangeStays() throws Exception {
        // Data false, code 500 and an unreachable server all give the same toast and keep the
        // screen open.
        answer("{\"code\":200,\"data\":false}");
        submit("123456", "abcdef", "abcdef");
        assertEquals(string(R.string.failed_to_modify_password), awaitToast());
        answer("{\"code\":500}");
        submit("123456", "abcdef", "abcdef");
        assertEquals(string(R.string.failed_to_modify_password), awaitToast());
        serverDown();
        submit("123456", "abcdef", "abcdef");
        assertEquals(string(R.string.failed_to_modify_password), awaitToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void titleBackFinishes() {
        // Child 0 of the TitleView is the back control.
        click(((TitleView) activity.findViewById(R.id.titleview)).getChildAt(0));
        assertTrue(activity.isFinishing());
    }
}
