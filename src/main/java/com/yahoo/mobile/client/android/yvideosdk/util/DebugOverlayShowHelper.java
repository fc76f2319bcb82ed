package com.yahoo.mobile.client.android.yvideosdk.util;

/**
 * Whether the presentations show their debug overlay, and whether it is shown only until the next
 * orientation change; shared by every autoplay manager.
 */
public final class DebugOverlayShowHelper {
    private static boolean sShouldShowOverlay;
    private static boolean sShowOnlyForOrientationChange;

    private DebugOverlayShowHelper() {}

    public static boolean shouldShowOverlay() {
        return sShouldShowOverlay;
    }

    public static void setShouldShowOverlay(boolean shouldShowOverlay) {
        sShouldShowOverlay = shouldShowOverlay;
    }

    public static boolean isShowOnlyForOrientationChange() {
        return sShowOnlyForOrientationChange;
    }

    public static void setShowOnlyForOrientationChange(boolean showOnlyForOrientationChange) {
        sShowOnlyForOrientationChange = showOnlyForOrientationChange;
    }
}
