package com.aliyun.iot.demo.ipcview.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A 2xx answer goes to onSuc; an error status or a failed request goes to onFail with its message.
 */
public abstract class CusCallbackN<T> implements Callback<T> {

    public CusCallbackN(Call<T> call) {
    }

    public abstract void onSuc(Call<T> call, Response<T> response);

    public abstract void onFail(Call<T> call, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuc(call, response);
        } else {
            onFail(call, response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, t.getMessage());
    }
}
