package com.yahoo.android.yconfig.internal;

/**
 * How long a failed config request waits before it is tried again.
 */
public final class Retry$Backoff {
    public final int seconds;

    public Retry$Backoff(int seconds) {
        this.seconds = seconds;
    }
}
