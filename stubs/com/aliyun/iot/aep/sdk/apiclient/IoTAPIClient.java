/*
 * Stand-in for the IoT API client SDK, which no registry serves. It really posts the request
 * ({"request": {"apiVer": ..}, "params": {..}}) to the request's path on the IoT cloud's host and
 * hands back the answer's "code", on the main looper. The iot.server setting points the host at
 * this machine (RetrofitUtil.toServer).
 */
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.demo.ipcview.retrofit.RetrofitUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IoTAPIClient {

    private static final OkHttpClient client = new OkHttpClient();

    public void send(final IoTRequest request, final IoTCallback callback) {
        JSONObject body = new JSONObject();
        body.put("request", new JSONObject().fluentPut("apiVer", request.getApiVersion()));
        body.put("params", request.getParams());
        String url = RetrofitUtil.toServer(request.getScheme().name().toLowerCase() + "://iot-cloud.example" + request.getPath());
        Request httpRequest = new Request.Builder().url(url).post(RetrofitUtil.getJSONRequestBody(body)).build();
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final IoTResponse answer = new IoTResponse(JSONObject.parseObject(response.body().string()).getIntValue("code"));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(request, answer);
                    }
                });
            }
        });
    }
}
