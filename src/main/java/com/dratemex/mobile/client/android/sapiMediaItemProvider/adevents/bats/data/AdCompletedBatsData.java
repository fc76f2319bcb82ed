/*
 * Immutable holder of two long durations; equals, hashCode and toString all use both fields in
 * declaration order.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data;

public final class AdCompletedBatsData {
    public final long adWatchedDurationS;
    public final long adWatchedDurationSinceLastEventS;

    /**
     * Stores both values as given with no range check, so zero or negative durations are accepted.
     */
    public AdCompletedBatsData(long adWatchedDurationS, long adWatchedDurationSinceLastEventS) {
        this.adWatchedDurationS = adWatchedDurationS;
        this.adWatchedDurationSinceLastEventS = adWatchedDurationSinceLastEventS;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AdCompletedBatsData(adWatchedDurationS=").append(adWatchedDurationS)
                .append(", adWatchedDurationSinceLastEventS=");
        return builder.append(adWatchedDurationSinceLastEventS).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdCompletedBatsData)) {
            return false;
        }
        AdCompletedBatsData other = (AdCompletedBatsData) o;
        if (adWatchedDurationS != other.adWatchedDurationS) {
            return false;
        }
        return adWatchedDurationSinceLastEventS == other.adWatchedDurationSinceLastEventS;
    }

    /**
     * Computes 31 times the first field's hash plus the second's, wrapping on int overflow; for
     * example, 5 and 2 give 5*31+2 = 157. This agrees with equals, which requires both fields to
     * match.
     */
    @Override
    public final int hashCode() {
        int result = Long.hashCode(adWatchedDurationS) * 31;
        return Long.hashCode(adWatchedDurationSinceLastEventS) + result;
    }
}
