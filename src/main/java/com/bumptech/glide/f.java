package com.bumptech.glide;

/**
 * App-wide state that the shrinker moved into Glide's package: b_4 holds the React host once
 * the start has built it; W is the key under which the Expo ads bridge keeps a placement's ad, view
 * and callbacks.
 */
public final class f {
    public static Object b_4;

    /** A placement's key: its adRef, or, when it has none, the whole config. */
    public static String W(expo.modules.smsdk.config.AdConfig config) {
        return config.getAdRef().isEmpty() ? config.toString() : config.getAdRef();
    }
}
