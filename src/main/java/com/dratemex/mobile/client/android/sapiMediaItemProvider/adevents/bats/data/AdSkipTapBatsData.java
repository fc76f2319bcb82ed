/*
 * Immutable pair of long durations whose equals, hashCode and toString all use both fields in
 * declaration order.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data;

public final class AdSkipTapBatsData {
    public final long adWatchedDurationS;
    public final long adWatchedDurationSinceLastEventS;

    public AdSkipTapBatsData(long adWatchedDurationS, long adWatchedDurationSinceLastEventS) {
        this.adWatchedDurationS = adWatchedDurationS;
        this.adWatchedDurationSinceLastEventS = adWatchedDurationSinceLastEventS;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AdSkipTapBatsData(adWatchedDurationS=").append(adWatchedDurationS)
                .append(", adWatchedDurationSinceLastEventS=");
        return builder.append(adWatchedDurationSinceLastEventS).append(")").toString();
    }

    /**
     * The instanceof check rejects null and any other type before fields are compared, and the
     * total duration is compared first.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdSkipTapBatsData)) {
            return false;
        }
        AdSkipTapBatsData other = (AdSkipTapBatsData) o;
        if (adWatchedDurationS != other.adWatchedDurationS) {
            return false;
        }
        return adWatchedDurationSinceLastEventS == other.adWatchedDurationSinceLastEventS;
    }

    /**
     * Equal objects hash alike because both fields feed the result, and order matters: 10 and 4
     * give 10*31+4 = 314, while 4 and 10 give 4*31+10 = 134.
     */
    @Override
    public final int hashCode() {
        int result = Long.hashCode(adWatchedDurationS) * 31;
        return Long.hashCode(adWatchedDurationSinceLastEventS) + result;
    }
}
