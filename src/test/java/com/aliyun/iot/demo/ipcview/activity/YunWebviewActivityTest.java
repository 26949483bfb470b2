/*
 * Drives YunWebviewActivity under Robolectric with an intent of page URL, title, device and mall
 * extras, then checks the title bar, the WebView's last loaded URL and the JavaScript bridge the
 * activity registers as "android". Each test opens the activity through open and close destroys it
 * afterwards; destroying also unregisters it from EventBus, as opensTheGivenPage checks. Bridge
 * calls reach the AppTest mock server, which answers in the order the test queues.
 */
package com.aliyun.iot.demo.ipcview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aliyun.iot.AppTest;
import com.aliyun.iot.demo.ipcview.R;
import com.aliyun.iot.demo.ipcview.dialog.BaseDialog;
import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;
import com.aliyun.iot.demo.ipcview.view.TitleView;
import com.lemeiiot.haiwaiapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class YunWebviewActivityTest extends AppTest {

    private ActivityController<YunWebviewActivity> controller;
    private YunWebviewActivity activity;
    private ShadowWebView web;
    private TitleView title;

    /**
     * Tests vary only pk and activateMall; the saved user phone is needed because the mall order
     * URLs carry it as the user parameter.
     */
    private void open(String pk, String activateMall) {
        SharePreferenceManager.getInstance().setUserPhone("13800000000");
        Intent intent = new Intent().putExtra("go2Url", "https://api.vendor.example/iot-cloud-api/commodityOptional")
                .putExtra("title", "Cloud").putExtra("iotId", "dev1").putExtra("pk", pk)
                .putExtra("iotDeviceName", "cam").putExtra("appId", "app1")
                .putExtra("attribute2", "a1Other,pk1").putExtra("activateMall", activateMall);
        controller = Robolectric.buildActivity(YunWebviewActivity.class, intent).setup();
        activity = controller.get();
        web = shadowOf((WebView) activity.findViewById(R.id.webview));
        title = activity.findViewById(R.id.tv_title);
        // Runs whatever the activity posted to the main looper during setup before any view is
        // read.
        idle();
    }

    @After
    public void close() {
        // Skips the destroy for a test that already destroyed the activity itself.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Child 1 of the TitleView is the title text and child 2 the right-hand text.
     */
    private String text(int child) {
        return ((TextView) title.getChildAt(child)).getText().toString();
    }

    /**
     * Tests call the bridge's methods directly, as page script would.
     */
    private YunWebviewActivity.JsInteration js() {
        return (YunWebviewActivity.JsInteration) web.getJavascriptInterface("android");
    }

    @Test
    public void opensTheGivenPage() {
        open("pk1", "Y");
        assertEquals("Cloud", text(1));
        assertEquals("Orders", text(2));
        assertEquals(View.VISIBLE, title.getChildAt(2).getVisibility());
        assertEquals("https://api.vendor.example/iot-cloud-api/commodityOptional", web.getLastLoadedUrl());
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // With pk1 no notice dialog is added under the empty tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void fourGCameraGetsAnUncancellableNotice() {
        open("a1Ek6vUk5iH", "Y");
        // With this pk the activity adds a BaseDialog under the empty tag that the user cannot
        // cancel and must close with its right button.
        BaseDialog dialog = (BaseDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        assertFalse(dialog.isCancelable());
        assertEquals(string(R.string.bug_yun_4g), ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        click(dialog.getView().findViewById(R.id.tv_right));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void rightTextOpensTheNewMallOrders() {
        open("pk1", "Y");
        // The new mall orders URL is built from the extras: iotId as uid, appId as appid, the
        // saved phone as user; the right text then hides and its label becomes the title.
        click(title.getChildAt(2));
        assertEquals("https://api.vendor.example/iot-cloud-api/commodityOrderNew?pt=101&uid=dev1&appid=app1"
                + "&user=13800000000&channel=0&foreignStatus=false", web.getLastLoadedUrl());
        assertEquals(View.GONE, title.getChildAt(2).getVisibility());
        assertEquals("Orders", text(1));
    }

    @Test
    public void wechatPayResultOpensTheOldMallOrders() {
        open("pk1", "N");
        // A new PayResp carries the pay command type, so onResp posts "wxPayFinish" and finishes;
        // the still-registered activity loads the old mall orders page, whose appid is fixed
        // instead of taken from the intent.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        pay.onResp(new PayResp());
        assertTrue(pay.isFinishing());
        assertEquals("https://shop.mall-vendor.example:28443/shopping/order.html?pt=101&uid=dev1"
                + "&appid=2000000005&user=13800000000&channel=0", web.getLastLoadedUrl());
    }

    @Test
    public void freeCloudStorageAsksTheIotCloud() throws Exception {
        open("pk1", "Y");
        // Code 200 yields openAiCloudResult('1'), 9547 a getFreeIotError toast and '0', 500 a
        // receiveFailed toast.
        answer("{\"code\":200}");
        js().openAiCloud();
        assertPosted(request(), "/vision/customer/cloudstorage/presented/consume",
                "{\"request\":{\"apiVer\":\"2.1.5\"},\"params\":{\"iotId\":\"dev1\",\"enableDefaultPlan\":true}}");
        idleUntil(() -> "javascript:openAiCloudResult('1')".equals(web.getLastLoadedUrl()));

        answer("{\"code\":9547}");
        js().openAiCloud();
        assertEquals(string(R.string.getFreeIotError), awaitToast());
        assertEquals("javascript:openAiCloudResult('0')", web.getLastLoadedUrl());

        answer("{\"code\":500}");
        js().openAiCloud();
        assertEquals(string(R.string.receiveFailed), awaitToast());

        ((WebView) activity.findViewById(R.id.webview)).loadUrl("about:blank");
        serverDown();
        js().openAiCloud();
        idleUntil(() -> "javascript:openAiCloudResult('0')".equals(web.getLastLoadedUrl()));
    }

    @Test
    public void wechatPayAsksForAPrepayId() throws Exception {
        open("pk1", "Y");
        // An amount of 1.5 is refused before any request.
        js().getPrepayIdByOS("{\"widTotalAmount\":\"1.5\"}");
        assertEquals(string(R.string.wrong_amount), awaitToast());
        assertEquals(0, server.getRequestCount());

        answer("{\"code\":200,\"data\":{\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        // The string amount "990" is posted as the number 990, WIDout_trade_no as orderNo, and pk
        // from the intent.
        js().getPrepayIdByOS("{\"WIDout_trade_no\":\"o1\",\"widTotalAmount\":\"990\",\"months\":12}");
        assertPosted(request(), "/pay/getWXPrepayId", "{\"amount\":990,\"orderNo\":\"o1\",\"months\":12,\"pk\":\"pk1\"}");

        answer("{\"state\":500}");
        js().getPrepayIdByOS("{\"widTotalAmount\":\"990\"}");
        assertEquals(string(R.string.order_failed), awaitToast());
    }

    @Test
    public void backGoesBackInTheWebViewAndRestoresTheTitle() {
        open("pk1", "Y");
        click(title.getChildAt(2));
        // When the WebView can go back, the back key goes back there and reports the key handled,
        // and the title bar returns to its state at open.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("Cloud", text(1));
        assertEquals(View.VISIBLE, title.getChildAt(2).getVisibility());
    }
}
