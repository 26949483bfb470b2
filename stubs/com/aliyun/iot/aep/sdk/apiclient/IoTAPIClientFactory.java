/* Stand-in for the IoT API client SDK, which no registry serves: hands out the client. */
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {

    public IoTAPIClient getClient() {
        return new IoTAPIClient();
    }
}
