package com.dratemex.mobile.client.android.log;

import java.util.concurrent.TimeUnit;

/**
 * Config for rate-limited logging
 * @param timeIntervalSeconds An amount of seconds that defines the length of a rate limiting window
 * @param maxLogsPerTimeInterval The number of logs that can be logged in a timeIntervalSeconds period
 * @param maxPerStackTracePerTimeInterval The number of times a particular stack trace can be logged in a
 *                                        timeIntervalSeconds period
 */
public final class TinyRateLimitingLoggerConfig {
    public final long timeIntervalSeconds;
    public final int maxLogsPerTimeInterval;
    public final int maxPerStackTracePerTimeInterval;
    /**
     * Derived from timeIntervalSeconds in the constructor, e.g. 60 seconds gives 60000 ms. It is
     * left out of equals and hashCode because it always follows the seconds value.
     */
    public final long timeIntervalMillis;

    /**
     * The argument order differs from the field and javadoc order: the two counts come first, then
     * the interval in seconds.
     */
    public TinyRateLimitingLoggerConfig(int maxLogsPerTimeInterval, int maxPerStackTracePerTimeInterval, long timeIntervalSeconds) {
        this.timeIntervalSeconds = timeIntervalSeconds;
        this.maxLogsPerTimeInterval = maxLogsPerTimeInterval;
        this.maxPerStackTracePerTimeInterval = maxPerStackTracePerTimeInterval;
        // TimeUnit saturates to Long.MAX_VALUE on overflow rather than wrapping.
        this.timeIntervalMillis = TimeUnit.SECONDS.toMillis(timeIntervalSeconds);
    }

    @Override
    public int hashCode() {
        // Combines the three configured fields with the usual 31-multiplier scheme, matching the
        // fields compared in equals.
        int hashCode = Long.valueOf(timeIntervalSeconds).hashCode();
        hashCode = 31 * hashCode + maxLogsPerTimeInterval;
        hashCode = 31 * hashCode + maxPerStackTracePerTimeInterval;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("TinyRateLimitingLoggerConfig(");
        result.append("timeIntervalSeconds=").append(timeIntervalSeconds);
        result.append(", maxLogsPerTimeInterval=").append(maxLogsPerTimeInterval);
        result.append(", maxPerStackTracePerTimeInterval=").append(maxPerStackTracePerTimeInterval);
        result.append(")");
        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof  TinyRateLimitingLoggerConfig)) {
            return false;
        }
        TinyRateLimitingLoggerConfig that = (TinyRateLimitingLoggerConfig) other;
        if (timeIntervalSeconds != that.timeIntervalSeconds) {
            return false;
        }
        if (maxLogsPerTimeInterval != that.maxLogsPerTimeInterval) {
            return false;
        }
        if (maxPerStackTracePerTimeInterval != that.maxPerStackTracePerTimeInterval) {
            return false;
        }
        return true;
    }


}
