package com.yahoo.android.yconfig.internal;

/** Retry backoff state for a network request. For internal use only. */
public final class RetryPolicy {
    public final Retry$Backoff backoff;
    public final int startTimeSeconds;

    /**
     * Starts counting when constructed; the start time is whole seconds since the epoch.
     */
    public RetryPolicy(Retry$Backoff backoff) {
        this.backoff = backoff;
        startTimeSeconds = (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Goes negative once the backoff has passed, e.g. 30 s backoff and 45 s elapsed gives -15.
     */
    public final int remainingSeconds() {
        return backoff.seconds
                + startTimeSeconds
                - (int) (System.currentTimeMillis() / 1000);
    }
}
