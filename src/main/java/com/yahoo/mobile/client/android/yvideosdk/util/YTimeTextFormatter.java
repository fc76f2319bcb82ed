package com.yahoo.mobile.client.android.yvideosdk.util;

import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil;

import java.util.Locale;

/**
 * The time left of a video, as the playback view shows it and as its spoken description reads it
 * (hours, minutes and seconds parts, as the player UI's accessibility helper counts them).
 */
public final class YTimeTextFormatter {

    private YTimeTextFormatter() {}

    /** The time left as "m:ss", or "h:mm:ss" from one hour up; "0:00" once nothing is left. */
    public static String formatTimeRemaining(long playTimeMsec, long durationMsec) {
        long seconds = Math.max(0L, (durationMsec - playTimeMsec) / 1000L);
        long hours = seconds / 3600L;
        long minutes = seconds / 60L % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60L);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60L);
    }

    /** Whole hours left, or null under one hour. */
    public static String getTimeRemainingForAccessibilityHours(long playTimeMsec, long durationMsec) {
        return UIAccessibilityUtil.formatHours(playTimeMsec, durationMsec);
    }

    /** Minutes left within the hour, or null when no hours or minutes are left. */
    public static String getTimeRemainingForAccessibilityForMinutes(long playTimeMsec, long durationMsec) {
        return UIAccessibilityUtil.formatMinutes(playTimeMsec, durationMsec);
    }

    /** Seconds left within the minute. */
    public static String getTimeRemainingForAccessibilityForSeconds(long playTimeMsec, long durationMsec) {
        return ((int) (durationMsec - playTimeMsec) / 1000 % 60) + "";
    }
}
