/*
 * Immutable holder of two long durations with field-by-field equals, a hashCode that multiplies by
 * 31, and a toString naming both fields.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data;

public final class AdViewBatsData {
    public final long adWatchedDurationS;
    public final long adWatchedDurationSinceLastEventS;

    /**
     * No validation is done, so nothing stops the since-last-event value from exceeding the total.
     */
    public AdViewBatsData(long adWatchedDurationS, long adWatchedDurationSinceLastEventS) {
        this.adWatchedDurationS = adWatchedDurationS;
        this.adWatchedDurationSinceLastEventS = adWatchedDurationSinceLastEventS;
    }

    /**
     * For the values 30 and 5 this yields AdViewBatsData(adWatchedDurationS=30,
     * adWatchedDurationSinceLastEventS=5).
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AdViewBatsData(adWatchedDurationS=").append(adWatchedDurationS)
                .append(", adWatchedDurationSinceLastEventS=");
        return builder.append(adWatchedDurationSinceLastEventS).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdViewBatsData)) {
            return false;
        }
        AdViewBatsData other = (AdViewBatsData) o;
        if (adWatchedDurationS != other.adWatchedDurationS) {
            return false;
        }
        return adWatchedDurationSinceLastEventS == other.adWatchedDurationSinceLastEventS;
    }

    /**
     * Long.hashCode folds the high 32 bits into the low 32, so small non-negative values hash to
     * themselves: 30 and 5 give 30*31+5 = 935.
     */
    @Override
    public final int hashCode() {
        int result = Long.hashCode(adWatchedDurationS) * 31;
        return Long.hashCode(adWatchedDurationSinceLastEventS) + result;
    }
}
