/*
 * Holds process-wide static state in atomics and a volatile field, so any thread can read and set
 * it without locking.
 */
package com.dratemex.mobile.client.android.player;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class GlobalErrorState {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static volatile Thread.UncaughtExceptionHandler defaultUncaughtHandler;
    public static final AtomicLong counter = new AtomicLong(0L);
}
