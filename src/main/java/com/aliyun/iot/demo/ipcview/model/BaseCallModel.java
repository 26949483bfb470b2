package com.aliyun.iot.demo.ipcview.model;

/**
 * The JSON answer of the account and pay servers: {"code": .., "state": .., "data": ..}.
 */
public class BaseCallModel<T> {

    private int code;
    private int state;
    private T data;

    public int getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public T getData() {
        return data;
    }
}
