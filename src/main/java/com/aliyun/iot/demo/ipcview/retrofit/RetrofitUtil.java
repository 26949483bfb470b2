/*
 * Builds Retrofit services that share one OkHttpClient. Requests are JSON written by fastjson,
 * answers are read by Gson, and callbacks arrive on the main thread. toServer can point every base
 * URL at the iot.server property. getAccessToken needs SharePreferenceManager.init to have run
 * first.
 */
package com.aliyun.iot.demo.ipcview.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.demo.ipcview.manager.SharePreferenceManager;

import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    /**
     * A single client serves every service built here, so they share its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * A service of baseUrl whose callbacks run on the main looper.
     */
    public static <T> T getRetrofit(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(toServer(baseUrl))
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Running callbacks on the main looper lets them touch views, as
                        // LoginActivity's toasts and activity starts do.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /**
     * The system property iot.server (such as http://127.0.0.1:8080/), when set, replaces the
     * scheme, host and port of url.
     */
    public static String toServer(String url) {
        String server = System.getProperty("iot.server");
        if (server == null) {
            return url;
        }
        HttpUrl to = HttpUrl.get(server);
        // Only scheme, host and port change; the path and query of url stay, so a base path
        // survives the swap.
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public static RequestBody getJSONRequestBody(Map map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));
    }

    public static String getAccessToken() {
        return SharePreferenceManager.getInstance().getAccessToken();
    }
}
