package com.bumptech.glide;

/**
 * App-wide state that the shrinker moved into Glide's package: c_2 caches the application
 * lifecycle listeners of the Expo packages once MainApplication has created them.
 */
public final class d {
    public static Object c_2;
}
