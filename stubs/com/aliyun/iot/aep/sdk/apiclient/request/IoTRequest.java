/* Stand-in for the IoT API client SDK, which no registry serves: a request to the IoT cloud. */
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Map;

public class IoTRequest {

    Scheme scheme;
    String path;
    String apiVersion;
    String authType;
    Map<String, Object> params;

    public Scheme getScheme() {
        return scheme;
    }

    public String getPath() {
        return path;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
