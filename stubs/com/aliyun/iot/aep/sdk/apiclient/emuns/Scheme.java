/* Stand-in for the IoT API client SDK, which no registry serves: the request's scheme. */
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTP, HTTPS
}
