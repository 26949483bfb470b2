package com.aliyun.iot.ilop.demo;

/**
 * How an account signs in, with the number that the account server knows the channel by.
 */
public enum LoginChannel {
    Phone(1), Email(2), WeChat(3), Facebook(4);

    private final int channel;

    LoginChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }
}
