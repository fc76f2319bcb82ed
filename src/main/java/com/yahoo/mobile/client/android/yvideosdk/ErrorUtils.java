package com.yahoo.mobile.client.android.yvideosdk;

/** Works out how long the toolbox waits before it reloads a video after a playback error. */
final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * The back-off delay of the given retry: the base delay doubled for each retry made so far,
     * capped at the maximum, less the time that has already passed since the last load started
     * (never below zero).
     */
    static long calculateAutoRetryDelay(long lastLoadStartTimeMs, int retryCount, long nowMs,
                                        long maxDelayMs, long baseDelayMs) {
        long delay = maxDelayMs;
        if (retryCount < 31 && baseDelayMs <= (maxDelayMs >> Math.max(retryCount, 0))) {
            delay = baseDelayMs << Math.max(retryCount, 0);
        }
        long elapsed = Math.max(0, nowMs - lastLoadStartTimeMs);
        return Math.max(0, delay - elapsed);
    }
}
