package com.aliyun.iot.demo.ipcview.retrofit;

import com.aliyun.iot.demo.ipcview.model.BaseCallModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The account and pay servers. Every request posts a JSON body.
 */
public interface ApiService {

    @POST("user/sendCaptchaByMail")
    Call<BaseCallModel<Boolean>> sendCaptchaByMail(@Body RequestBody body);

    @POST("user/getPhoneCode")
    Call<BaseCallModel<Boolean>> getPhoneCode(@Body RequestBody body);

    /** data: the account's channel number, "-1" when it is not registered. */
    @POST("user/distinguishAccount")
    Call<BaseCallModel<String>> distinguishAccount(@Body RequestBody body);

    @POST("user/register")
    Call<BaseCallModel<Boolean>> doRegisterUser(@Body RequestBody body);

    @POST("user/resetPassword")
    Call<BaseCallModel<Boolean>> resetPassword(@Body RequestBody body);

    /** data: true when the account exists already. */
    @POST("user/phoneOrEmail")
    Call<BaseCallModel<Boolean>> phoneOrEmail(@Body RequestBody body);

    @POST("user/changePass")
    Call<BaseCallModel<Boolean>> changePass(@Body RequestBody body, @Header("token") String token);

    @POST("pay/getWXPrepayId")
    Call<BaseCallModel<Map>> getWXPrepayId(@Body RequestBody body);

    /** data: the access token. */
    @POST("user/login")
    Call<BaseCallModel<String>> login(@Body RequestBody body);

    /** Sign-in with the code of another service (WeChat, Facebook); data: the access token. */
    @POST("user/thirdLogin")
    Call<BaseCallModel<String>> thirdLogin(@Body RequestBody body);
}
