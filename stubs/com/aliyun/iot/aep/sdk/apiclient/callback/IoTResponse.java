/* Stand-in for the IoT API client SDK, which no registry serves: the cloud's answer. */
package com.aliyun.iot.aep.sdk.apiclient.callback;

public class IoTResponse {

    private final int code;

    public IoTResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
