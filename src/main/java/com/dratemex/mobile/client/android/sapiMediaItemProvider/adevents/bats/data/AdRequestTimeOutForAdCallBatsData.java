/*
 * A value type with no fields: every instance equals every other, returns one fixed hash code and
 * prints the same fixed text.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data;

public final class AdRequestTimeOutForAdCallBatsData {
    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof AdRequestTimeOutForAdCallBatsData;
    }

    /**
     * Evaluates to 105*31 - 318297696 = -318294441 for every instance.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(105) * 31 - 318297696;
    }

    @Override
    public final String toString() {
        return "AdRequestTimeOutForAdCallBatsData(r_code=105, pos=preroll)";
    }
}
