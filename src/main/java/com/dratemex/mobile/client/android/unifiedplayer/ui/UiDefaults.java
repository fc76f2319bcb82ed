package com.dratemex.mobile.client.android.unifiedplayer.ui;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class UiDefaults {
    public static final int DEFAULT_VALUE;

    static {
        // DEFAULT_VALUE is assigned in the static block rather than its declaration, so it is read
        // at runtime instead of being inlined.
        DEFAULT_VALUE = 0;
        // These instances are created when the class loads and are not kept.
        new AtomicInteger(0);
        new ConcurrentHashMap<>();
        new AtomicLong(0L);
    }
}
