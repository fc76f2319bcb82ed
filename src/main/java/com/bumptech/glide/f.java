package com.bumptech.glide;

/**
 * App-wide state that the shrinker moved into Glide's package: b_4 holds the React host once
 * the start has built it.
 */
public final class f {
    public static Object b_4;
}
