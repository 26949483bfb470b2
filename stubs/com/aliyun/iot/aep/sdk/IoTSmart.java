/*
 * Stand-in for the IoT platform SDK's IoTSmart, which no registry serves: it only keeps the
 * country chosen on the country list screen.
 */
package com.aliyun.iot.aep.sdk;

public class IoTSmart {

    public static class Country {
        public String name;
        public String code;
    }

    private static Country country;

    public static Country getCountry() {
        return country;
    }

    public static void setCountry(Country chosen) {
        country = chosen;
    }
}
