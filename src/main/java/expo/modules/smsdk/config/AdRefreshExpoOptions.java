/*
 * Immutable holder for four ad refresh settings, with equals, hashCode and toString based on their
 * values. The constructor takes refreshOnForegrounding, refreshInterval, sameSizeRefresh and
 * refreshOnClick in that order, which differs from the field declaration order, so call sites must
 * follow the parameter list.
 */
package expo.modules.smsdk.config;

public final class AdRefreshExpoOptions {
    public final long refreshInterval;
    public final boolean refreshOnClick;
    public final boolean refreshOnForegrounding;
    public final boolean sameSizeRefresh;

    public AdRefreshExpoOptions(boolean refreshOnForegrounding, long refreshInterval, boolean sameSizeRefresh, boolean refreshOnClick) {
        this.refreshOnForegrounding = refreshOnForegrounding;
        this.refreshInterval = refreshInterval;
        this.sameSizeRefresh = sameSizeRefresh;
        this.refreshOnClick = refreshOnClick;
    }

    public final int hashCode() {
        // Reads exactly the four fields that equals compares, so options that are equal also hash
        // alike.
        return Boolean.hashCode(this.refreshOnClick) + android.support.v4.media.d.g(android.support.v4.media.d.f(Boolean.hashCode(this.refreshOnForegrounding) * 31, 31, this.refreshInterval), 31, this.sameSizeRefresh);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof AdRefreshExpoOptions) {
            AdRefreshExpoOptions adRefreshExpoOptions2 = (AdRefreshExpoOptions)other;
            // Fields are compared one by one and the first difference returns false;
            // refreshInterval is compared as a primitive long.
            if (this.refreshOnForegrounding != adRefreshExpoOptions2.refreshOnForegrounding) {
                return false;
            }
            if (this.refreshInterval != adRefreshExpoOptions2.refreshInterval) {
                return false;
            }
            if (this.sameSizeRefresh != adRefreshExpoOptions2.sameSizeRefresh) {
                return false;
            }
            if (this.refreshOnClick != adRefreshExpoOptions2.refreshOnClick) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final String toString() {
        // Example: new AdRefreshExpoOptions(true, 30000L, false, true) prints
        // AdRefreshExpoOptions(refreshOnForegrounding=true, refreshInterval=30000,
        // sameSizeRefresh=false, refreshOnClick=true).
        return "AdRefreshExpoOptions(refreshOnForegrounding=" + this.refreshOnForegrounding + ", refreshInterval=" + this.refreshInterval + ", sameSizeRefresh=" + this.sameSizeRefresh + ", refreshOnClick=" + this.refreshOnClick + ")";
    }
}
