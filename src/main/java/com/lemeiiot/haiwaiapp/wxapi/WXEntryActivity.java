/*
 * Passes WeChat's launching intent to handleIntent, which calls onResp with the sign-in answer.
 * Only a successful auth answer reaches LoginActivity.thirdLogin, and the screen finishes after
 * any answer.
 */
package com.lemeiiot.haiwaiapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.aliyun.iot.ilop.demo.LoginChannel;
import com.aliyun.iot.ilop.demo.page.login3rd.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands its sign-in answer here; the answer's code signs in at the server.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied sign-in has another error code and just closes this screen, with
        // no toast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LoginActivity.thirdLogin(this, ((SendAuth.Resp) resp).code, LoginChannel.WeChat);
        }
        finish();
    }
}
