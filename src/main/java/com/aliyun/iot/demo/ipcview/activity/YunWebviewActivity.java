/*
 * Hosts a cloud-storage purchase web page in a WebView and links it to native code. The launching
 * Intent supplies the start URL, title and device fields, and the page calls back through a
 * JavaScript object named "android". When the page calls openAiCloud, getFreeIot claims a free
 * plan through the IoT API gateway and reports the outcome to the page through openAiCloudResult.
 * When the page calls getPrepayIdByOS, getPrepayId posts the order to the backend through Retrofit
 * and passes the returned signing fields to the WeChat Pay SDK in pay. A "wxPayFinish" string
 * arriving on EventBus switches the view to the order list, and the isGoPay flag kept by
 * onPageStarted lets a goPay page close the activity only after a doPay page has started.
 */
package com.aliyun.iot.demo.ipcview.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.demo.ipcview.R;
import com.aliyun.iot.demo.ipcview.base.CommonActivity;
import com.aliyun.iot.demo.ipcview.dialog.BaseDialog;
import com.aliyun.iot.demo.ipcview.model.BaseCallModel;
import com.aliyun.iot.demo.ipcview.retrofit.ApiService;
import com.aliyun.iot.demo.ipcview.retrofit.CusCallbackN;
import com.aliyun.iot.demo.ipcview.retrofit.RetrofitUtil;
import com.aliyun.iot.demo.ipcview.utils.Utils;
import com.aliyun.iot.demo.ipcview.view.TitleView;
import com.aliyun.iot.demo.ipcview.view.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 *
 * @Object: 购买云存储
 */
public class YunWebviewActivity extends CommonActivity {

    /**
     * Set in initWidget; onDestroy detaches and destroys it, then sets it to null.
     */
    private WebView webView;
    private TitleView tv_title;
    /**
     * Title taken from the Intent, kept so onKeyDown can restore it after gotoOrderList has
     * replaced it.
     */
    private String title;
    /**
     * These Intent extras are reused later: iotId, appId and pk go into the order-list URL and the
     * prepay request body.
     */
    private String iotId;
    private String iotDeviceName;
    private String appId;
    private String pk;
    /**
     * attribute2 and activateMall together decide which order-list page gotoOrderList opens.
     */
    private String attribute2;
    private String activateMall;
    /**
     * Created on the activity's thread, so runnables posted to it run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * True once a URL containing "doPay" has started loading. A commodityOptional page sets it
     * back to false.
     */
    private boolean isGoPay;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_yun_webview;
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        // Registering here and unregistering in onDestroy ties the subscription to the activity's
        // lifetime; wxPayFinish only receives events in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        webView = findViewById(R.id.webview);
        tv_title = findViewById(R.id.tv_title);
        // The right-hand title text opens the order list; gotoOrderList hides it and onKeyDown
        // shows it again.
        tv_title.setRightTextVisibility(View.VISIBLE);
        tv_title.setRightText(getResources().getString(R.string.orderList));
        tv_title.setOnViewClick(new TitleView.OnViewClick() {
            @Override
            public void OnLeftClick(View view) {
                finish();
            }

            @Override
            public void OnRightClick(View view) {
                gotoOrderList();
            }
        });

        // getStringExtra returns null for any extra the caller did not put, so every one of these
        // fields may be null.
        String url = getIntent().getStringExtra("go2Url");
        title = getIntent().getStringExtra("title");
        iotId = getIntent().getStringExtra("iotId");
        pk = getIntent().getStringExtra("pk");
        iotDeviceName = getIntent().getStringExtra("iotDeviceName");
        appId = getIntent().getStringExtra("appId");
        attribute2 = getIntent().getStringExtra("attribute2");
        activateMall = getIntent().getStringExtra("activateMall");
        tv_title.setTitleText(title);

        WebSettings mWeb = webView.getSettings();
        // Cached resources are used even when expired; the network is used only when nothing is
        // cached.
        mWeb.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWeb.setJavaScriptEnabled(true);
        mWeb.setDefaultTextEncodingName("utf-8");//设置编码格式
        mWeb.setAllowFileAccessFromFileURLs(false);//不允许通过file url加载的Javascript访问其他的文件
        mWeb.setAllowUniversalAccessFromFileURLs(false);//不允许通过file url加载的Javascript访问其他的源
        mWeb.setAllowFileAccess(true);//是否允许访问文件
        mWeb.setAllowContentAccess(true);//是否允许在WebView中访问内容URL
        // setMixedContentMode exists only from API 21, so older devices skip it. ALWAYS_ALLOW lets
        // an https page load http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 5.0适配 https 与 http
            mWeb.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Exposes JsInteration's @JavascriptInterface methods to page scripts as window.android.
        webView.addJavascriptInterface(new JsInteration(), "android");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.i(TAG, "onConsoleMessage: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web URLs are loaded in this same WebView. Any other scheme, such as an app's
                // custom URL, is handed to the system below.
                if (url == null) return false;
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }
                //处理非网络url
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    if (url.contains("vue.min.js")) {
                        return new WebResourceResponse("application/x-javascript", "utf-8",
                                getBaseContext().getAssets().open("vue.min.js"));
                    } else if (url.contains("vue-i18n.js")) {
                        return new WebResourceResponse("application/x-javascript", "utf-8",
                                getBaseContext().getAssets().open("vue-i18n.js"));
                    } else if (url.contains("index.min.js")) {
                        return new WebResourceResponse("application/x-javascript", "utf-8",
                                getBaseContext().getAssets().open("index.min.js"));
                    } else if (url.contains("index.min.css")) {
                        return new WebResourceResponse("text/css", "utf-8",
                                getBaseContext().getAssets().open("index.min.css"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, url);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        if (request.getUrl().toString().contains("vue.min.js")) {
                            return new WebResourceResponse("application/x-javascript", "utf-8",
                                    getBaseContext().getAssets().open("vue.min.js"));
                        } else if (request.getUrl().toString().contains("vue-i18n.js")) {
                            return new WebResourceResponse("application/x-javascript", "utf-8",
                                    getBaseContext().getAssets().open("vue-i18n.js"));
                        } else if (request.getUrl().toString().contains("index.min.js")) {
                            return new WebResourceResponse("application/x-javascript", "utf-8",
                                    getBaseContext().getAssets().open("index.min.js"));
                        } else if (request.getUrl().toString().contains("index.min.css")) {
                            return new WebResourceResponse("text/css", "utf-8",
                                    getBaseContext().getAssets().open("index.min.css"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url != null && url.contains("iot-cloud-api/commodityOptional")) {
                    isGoPay = false;
                }
                if (url != null && url.contains("doPay")) {
                    isGoPay = true;
                }
                if (url != null && url.contains("goPay") && isGoPay) {
                    finish();
                    // Returning here skips the progress dialog, so no spinner is left on an
                    // activity that is finishing.
                    return;
                }
                // Matched by dismissProgressDialog in onPageFinished.
                showProgressDialog();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, calling the page's own hideWXPay function.
                webView.loadUrl("javascript:hideWXPay();");
                dismissProgressDialog();
            }
        });

        // Loaded only after both clients are set, so the first page already gets asset
        // interception and progress handling.
        webView.loadUrl(url);

        // The page still loads underneath this dialog. The confirm listener is empty, so pressing
        // it does no extra work in this class.
        if (pk != null && (pk.equals("a1Ek6vUk5iH") || pk.equals("a1AoWfhaNvB"))) {//4G摄像头无法购买云存储
            BaseDialog.Builder builder = new BaseDialog.Builder();
            builder.view(R.layout.dialog_common)
                    .content(getString(R.string.bug_yun_4g))
                    .rightBtnText(getString(R.string.confirm))
                    .clickRight(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .canCancel(false)
                    .create()
                    .show(getSupportFragmentManager(), "");
        }
    }

    /**
     * 跳转订单列表
     */
    private void gotoOrderList() {

        // attribute2.contains(pk) is a substring test: for example, attribute2 "pkA,pkB" matches
        // pk "pkA". Used from the title's right-hand click and from wxPayFinish.
        String orderUrl;
        if (attribute2.contains(pk) && "Y".equals(activateMall)) {
            orderUrl = "https://api.vendor.example/iot-cloud-api/commodityOrderNew?pt=101&uid="
                    + iotId + "&appid=" + appId + "&user=" + Utils.getUserPhone() + "&channel=0&foreignStatus=" + Utils.isZh();
        } else {
            orderUrl = "https://shop.mall-vendor.example:28443/shopping/order.html?pt=101&uid="
                    + iotId + "&appid=2000000005&user=" + Utils.getUserPhone() + "&channel=0";
        }
        webView.loadUrl(orderUrl);
        // The changed title and hidden right text stay until a back press in onKeyDown restores
        // them.
        tv_title.setRightTextVisibility(View.GONE);
        tv_title.setTitleText(getResources().getString(R.string.orderList));
    }

    /**
     * Asks the gateway to consume the free cloud-storage plan for this device, with the default
     * plan enabled. The page is told '1' only for code 200. Code 9547 gives '0' plus a specific
     * toast, and any other code or a failure gives '0'.
     */
    private void getFreeIot() {
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("enableDefaultPlan", true);
        // 构造request
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/vision/customer/cloudstorage/presented/consume")
                .setApiVersion("2.1.5")
                .setAuthType("iotAuth")
                .setParams(map)
                .build();
        // 执行send请求 API网关请求
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                webView.loadUrl("javascript:openAiCloudResult('0')");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(final IoTRequest request, final IoTResponse response) {
                dismissProgressDialog();
                // Posting to mHandler moves the WebView call and the toast onto the UI thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        if (response.getCode() == 200) {
                            webView.loadUrl("javascript:openAiCloudResult('1')");
                        } else if (response.getCode() == 9547) {
                            webView.loadUrl("javascript:openAiCloudResult('0')");
                            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.getFreeIotError));
                        } else {
                            webView.loadUrl("javascript:openAiCloudResult('0')");
                            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.receiveFailed));
                        }
                    }
                });
            }
        });

    }

    /**
     * EventBus监听微信支付成功
     *
     * @param string
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayFinish(String string) {
        // Any other String posted on the bus is ignored. ThreadMode.MAIN makes loadUrl run on the
        // UI thread.
        if ("wxPayFinish".equals(string)) {
            gotoOrderList();
        }
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and restores the purchase title and order-list
        // button that gotoOrderList changed. Only when there is no history does the default
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                tv_title.setTitleText(title);
                tv_title.setRightTextVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (null != webView) {
            // Loading a blank page stops the current content before the history, cache (disk files
            // included, because of true) and form data are cleared.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFormData();

            ((ViewGroup) webView.getParent()).removeView(webView);
            // The view is removed from its parent first, so a destroyed WebView is never left in
            // the layout.
            webView.destroy();
            webView = null;
        }
        // Unregistered before super.onDestroy so no bus event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * WebView calls these methods on a background bridge thread, not the UI thread. Each method
     * therefore does its work inside runOnUiThread.
     */
    public class JsInteration {

        /**
         * 开通成功
         *
         * @param orderNo
         */
        @JavascriptInterface
        public void effectAiCloud(final String orderNo) {
            YunWebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        /**
         * 领取赠送的云存储套餐
         */
        @JavascriptInterface
        public void openAiCloud() {
            // getFreeIot shows a dialog and touches the WebView, so it must run on the UI thread.
            YunWebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFreeIot();
                }
            });
        }

        /**
         * 微信商户下单
         *
         * @param str
         */
        @JavascriptInterface
        public void getPrepayIdByOS(String str) {
            // Parsing happens on the bridge thread; malformed JSON throws here and no request is
            // sent. Missing keys become null for both getString and getInteger, and getPrepayId
            // accepts those nulls without unboxing them.
            final JSONObject jsonObject = JSONObject.parseObject(str);
            YunWebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPrepayId(jsonObject.getString("WIDout_trade_no"), jsonObject.getString("widSubject")
                            , jsonObject.getString("widTotalAmount"), jsonObject.getString("widBody")
                            , jsonObject.getString("iotId"), jsonObject.getString("userName")
                            , jsonObject.getString("specification"), jsonObject.getInteger("recordType")
                            , jsonObject.getInteger("months"), jsonObject.getInteger("lifeCycle")
                            , jsonObject.getInteger("copies"), jsonObject.getLong("volidDate"));
                }
            });
        }
    }

    /**
     * 获取WX prepayid
     *
     */
    private void getPrepayId(String WIDout_trade_no, String widSubject, String widTotalAmount
            , String widBody, String iotId, String userName, String specification
            , Integer recordType, Integer months, Integer lifeCycle, Integer copies, Long volidDate) {
        // The amount must be a plain integer string: "990" is sent as 990, while "9.90" or null
        // shows wrong_amount and sends nothing.
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        int amount;
        try {
            amount = Integer.parseInt(widTotalAmount);
        } catch (Exception e) {
            dismissProgressDialog();
            ToastUtil.show(getActivity(), getString(R.string.wrong_amount));
            return;
        }
        map.put("amount", amount);
        map.put("description", widSubject);
        map.put("orderNo", WIDout_trade_no);
        // This app id must match the one pay registers and puts in PayReq, since the backend
        // builds the prepay order for it.
        map.put("wxAppId", "YOUR_WX_APP_ID");
        map.put("widBody", widBody);
        map.put("iotId", iotId);
        map.put("appId", appId);
        map.put("pk", pk);
        map.put("userName", userName);
        map.put("iotDeviceName", iotDeviceName);
        map.put("specification", specification);
        map.put("recordType", recordType);
        map.put("months", months);
        map.put("lifeCycle", lifeCycle);
        map.put("copies", copies);
        map.put("volidDate", volidDate);
        RequestBody requestBody = RetrofitUtil.getJSONRequestBody(map);
        // getWXPrepayId posts the JSON body built from the map above to this base URL.
        ApiService apiService = RetrofitUtil.getRetrofit("https://api.vendor.example/", ApiService.class);
        Call<BaseCallModel<Map>> call = apiService.getWXPrepayId(requestBody);
        call.enqueue(new CusCallbackN<BaseCallModel<Map>>(call) {
            @Override
            public void onSuc(Call<BaseCallModel<Map>> call, Response<BaseCallModel<Map>> response) {
                dismissProgressDialog();
                // The five signing fields are cast to String, so a non-string value in data throws
                // ClassCastException. When data is null, only state 500 gets a toast; other states
                // end silently.
                BaseCallModel<Map> callModel = response.body();
                Map data = callModel.getData();
                if (data != null) {
                    String partnerId = (String) data.get("partnerid");
                    String prepayId = (String) data.get("prepayid");
                    String nonceStr = (String) data.get("noncestr");
                    String timeStamp = (String) data.get("timestamp");
                    String sign = (String) data.get("sign");
                    pay("YOUR_WX_APP_ID", partnerId, prepayId, nonceStr, timeStamp, sign);
                } else if (callModel.getState() == 500) {
                    ToastUtil.show(getActivity(), getString(R.string.order_failed));
                }
            }

            @Override
            public void onFail(Call<BaseCallModel<Map>> call, String msg) {
                // A failed call only removes the dialog, leaving the page unchanged.
                dismissProgressDialog();
            }

        });
    }

    /**
     * 微信支付接口
     */
    public void pay(String appid, String partnerid, String prepayid, String noncestr,
                    String timestamp, String sign) {
        // The third argument false turns off the SDK's signature check. registerApp must come
        // before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);//第三个参数指定微信校验模式
        api.registerApp("YOUR_WX_APP_ID");
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        // The SDK expects this fixed package value for app payments.
        request.packageValue = "Sign=WXPay";
        request.sign = sign;
        // sendReq only starts the payment app. The result does not come back here; this activity
        // reacts to it only through the wxPayFinish event.
        api.sendReq(request);
    }
}
