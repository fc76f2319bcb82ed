/*
 * Builds spoken accessibility text for player views. An enum maps each description kind to an
 * Android string resource. applyContentDescription looks that string up through the view's
 * resources, formats it with any parameters and sets it on the view. The time helpers split the
 * remaining time (duration minus elapsed) into hour, minute-of-hour and second parts.
 * setTimeRemainingDescription passes those parts as the three format arguments of the
 * time-remaining string, using a localized zero for any part a helper leaves null.
 */
package com.dratemex.mobile.client.android.player.ui.accessibility;

import android.content.res.Resources;
import android.view.View;

import com.dratemex.mobile.client.android.player.ui.StringResources;

public final class UIAccessibilityUtil {

    public enum ContentDescription {
        PLAY                (StringResources.vdms_acc_play),
        AUDIO_PLAY          (StringResources.vdms_acc_audio_play),
        PAUSE               (StringResources.vdms_acc_pause),
        AUDIO_PAUSE         (StringResources.vdms_acc_audio_pause),
        REPLAY_VIDEO        (StringResources.vdms_acc_replay),
        TIME_REMAINING      (StringResources.vdms_acc_time_remaining),
        AUDIO_REMAINING     (StringResources.vdms_audio_time_remaining),
        VIDEO_PROGRESS      (StringResources.vdms_acc_video_progress),
        AD_PROGRESS         (StringResources.vdms_acc_ad_progress),
        AD_SLUG             (StringResources.vdms_acc_ad_slug),
        AD_SLUG_MULTIPLE    (StringResources.vdms_acc_ad_slug_multiple),
        FULLSCREEN_MODE     (StringResources.vdms_acc_fullscreen_mode),
        WINDOWED_MODE       (StringResources.vdms_acc_windowed_mode),
        TO_FULLSCREEN       (StringResources.vdms_acc_to_fullscreen),
        TO_WINDOWED         (StringResources.vdms_acc_to_windowed),
        CLOSED_CAPTIONS_ENABLED (StringResources.vdms_acc_closed_captions_enabled),
        CLOSED_CAPTIONS_DISABLED (StringResources.vdms_acc_closed_captions_disabled),
        MUTE_ENABLED        (StringResources.vdms_acc_mute_enabled),
        MUTE_DISABLED       (StringResources.vdms_acc_mute_disabled),
        DEBUG_SETTINGS      (StringResources.vdms_acc_debug_settings),
        LOADING             (StringResources.vdms_acc_loading),
        MULTI_AUDIO         (StringResources.vdms_acc_multi_audio_control),
        SEEK_BAR            (StringResources.vdms_acc_seek_bar),
        POPOUT              (StringResources.vdms_acc_popout),
        VIDEO_PLAYER_VIEW_CONTAINER (StringResources.video_player_view_container_desc),
        AUDIO_PLAYER_VIEW_CONTAINER (StringResources.audio_player_view_container_desc),
        CONTROLS_SHOWN      (StringResources.control_shown),
        CONTROLS_HIDDEN     (StringResources.control_hidden);
        /**
         * Android string resource id resolved by applyContentDescription; the string may hold
         * format placeholders that are filled from the caller's parameters.
         */
        final private int stringResId;

        /**
         * Static accessor for the resource id; a null argument throws NullPointerException.
         */
        public static int resIdOf(final ContentDescription contentDescription) {
            return contentDescription.getStringResId();
        }

        ContentDescription(final int stringResId) {
            this.stringResId = stringResId;
        }

        private int getStringResId() {
            return stringResId;
        }
    }

    /**
     * Returns the minutes within the current hour as text, or null when both that value and the
     * hour count are zero. Example: 3,725,000 ms remaining gives 3725 s, 62 min, hours 1 and
     * minutesMod 2, so "2"; 3,600,000 ms gives "0" because hours is 1; 45,000 ms gives null.
     */
    public static String formatMinutes(final long elapsedTimeMs, final long durationMs) {
        final int durationSeconds = (int)(durationMs-elapsedTimeMs) / 1000;

        final int minutes = durationSeconds/60;
        final int minutesMod = minutes%60;
        int hours = minutes/60;

        return hours > 0 || minutesMod > 0 ? minutesMod+"" : null;
    }

    /**
     * Returns the whole hours remaining as text, or null when under one hour; 3,725,000 ms
     * remaining gives "1", and 45,000 ms gives null.
     */
    public static String formatHours(final long elapsedTimeMs, final long durationMs) {
        final int durationSeconds = (int)(durationMs-elapsedTimeMs) / 1000;

        final int minutes = durationSeconds/60;
        int hours = minutes/60;

        return hours > 0 ? hours+"" : null;
    }

    public static void applyContentDescription(final View targetView, final ContentDescription contentDescription, final String... params) {
        // A null description, a null view or null resources makes the call do nothing, leaving any
        // existing content description in place.
        if (contentDescription != null) {
            final int stringResId = ContentDescription.resIdOf(contentDescription);
            if (targetView != null) {
                final Resources resources = targetView.getResources();
                if (resources != null) {
                    String contentDescriptionString = resources.getString(stringResId);
                    // Formatting runs only when parameters are given, so strings without arguments
                    // are used verbatim; the caller's parameter order must match the string's
                    // placeholders.
                    if (params.length > 0) {
                        contentDescriptionString = String.format(contentDescriptionString, params);
                    }
                    targetView.setContentDescription(contentDescriptionString);
                }
            }
        }
    }

    /**
     * Sets the time remaining content description on the given view.
     * @param view The View to which the content description should be applied
     * @param elapsedTimeMs Elapsed time in milliseconds
     * @param durationMs Duration in milliseconds
     */
    public static void setTimeRemainingDescription(final View view, final long elapsedTimeMs, final long durationMs) {
        final int durationSeconds = (int)(durationMs - elapsedTimeMs) / 1000;
        // Seconds within the minute: 3725 s remaining gives "5", so that case produces the
        // arguments "1", "2" and "5".
        String seconds = (durationSeconds%60)+"";

        String minutes = formatMinutes(elapsedTimeMs, durationMs);
        String hours = formatHours(elapsedTimeMs, durationMs);

        int defaultZero = StringResources.vdms_acc_string_zero;
        // The view must be non-null here, unlike in applyContentDescription, because its context
        // is read before any null check.
        String zeroString = view.getContext().getString(defaultZero);

        if (hours == null) {
            hours = zeroString;
        }
        if (minutes == null) {
            minutes = zeroString;
        }

        if (seconds == null) {
            seconds = zeroString;
        }

        // Hours, minutes and seconds are passed in that order, which the time-remaining string's
        // placeholders must follow.
        applyContentDescription(view, UIAccessibilityUtil.ContentDescription.TIME_REMAINING, hours, minutes, seconds);
    }
}
