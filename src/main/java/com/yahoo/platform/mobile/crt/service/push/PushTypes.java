package com.yahoo.platform.mobile.crt.service.push;

/**
 * The kinds of push subscribers and token providers that the messaging services look up.
 */
public final class PushTypes {
    private PushTypes() {}

    public enum Subscriber {
        ADM,
        FCM
    }

    public enum Provider {
        ADM
    }
}
