package com.yahoo.mobile.client.android.sdk.finance.network;

import java.util.Random;

/**
 * Utility class to calculate backoff retry rate.
 * The math formula is: multiplier * (2 ^ N) * (1 + jitter)
 * - N is retry count, capped at maxRetries
 * - Exponent base is 2
 * - Jitter is randomly generated between 0 and 0.25
 * - multiplier is assigned during initialization and scales the entire formula
 */
public class BackoffManager {
    private static final double base = 2.0f;
    private final double multiplier;
    private final int maxRetries;
    private final Random random = new Random();

    public BackoffManager(double multiplier, int maxRetries) {
        this.multiplier = multiplier;
        this.maxRetries = maxRetries;
    }

    /**
     * Calculate exponential backoff rate, multiplier * (2 ^ retry) * (1 + jitter)
     * @param retry the number of retries so far.
     * @return the exponential rate.
     */
    public final long getBackoffRate(int retry) {
        // Capping the exponent bounds the wait; with multiplier 1000 and maxRetries 3, retry 10
        // gives 8000 to 10000.
        retry = Math.min(retry, this.maxRetries);
        // Jitter spreads retries from many clients so they do not hit the server at the same
        // moment.
        return Math.round(((1.0f + (0.25f * random.nextDouble())) * Math.pow(base, retry)) * multiplier);
    }
}
