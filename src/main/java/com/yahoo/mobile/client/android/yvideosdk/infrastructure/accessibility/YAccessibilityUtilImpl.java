/*
 * Implements each YAccessibilityUtil setter by passing the view and a matching ContentDescription
 * constant to UIAccessibilityUtil.applyContentDescription. The class keeps no state, so one
 * instance can serve any number of views. The time-remaining setter also passes its three strings
 * as extra arguments, and one extra method, which the interface does not declare, describes the
 * video container.
 */
package com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility;

import android.view.View;

import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil;
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil.ContentDescription;

/** The descriptions of the player UI's accessibility helper, which the newer player's controls use too. */
public class YAccessibilityUtilImpl implements YAccessibilityUtil {

    @Override
    public void setContentDescriptionPlay(View view) {
        UIAccessibilityUtil.applyContentDescription(view, ContentDescription.PLAY);
    }

    @Override
    public void setContentDescriptionPause(View view) {
        UIAccessibilityUtil.applyContentDescription(view, ContentDescription.PAUSE);
    }

    @Override
    public void setContentDescriptionMuteEnabled(View view) {
        UIAccessibilityUtil.applyContentDescription(view, ContentDescription.MUTE_ENABLED);
    }

    @Override
    public void setContentDescriptionMuteDisabled(View view) {
        UIAccessibilityUtil.applyContentDescription(view, ContentDescription.MUTE_DISABLED);
    }

    @Override
    public void setContentDescriptionClosedCaptions(View view, boolean enabled) {
        // The flag picks the constant: true gives CLOSED_CAPTIONS_ENABLED and false gives
        // CLOSED_CAPTIONS_DISABLED, so one method covers both states of the button.
        UIAccessibilityUtil.applyContentDescription(view, enabled
                ? ContentDescription.CLOSED_CAPTIONS_ENABLED : ContentDescription.CLOSED_CAPTIONS_DISABLED);
    }

    @Override
    public void setContentDescriptionFullscreen(View view) {
        UIAccessibilityUtil.applyContentDescription(view, ContentDescription.FULLSCREEN_MODE);
    }

    @Override
    public void setContentDescriptionWindowed(View view) {
        UIAccessibilityUtil.applyContentDescription(view, ContentDescription.WINDOWED_MODE);
    }

    @Override
    public void setContentDescriptionTimeRemaining(View view, String hours, String minutes, String seconds) {
        // Hours, minutes and seconds go after the constant as separate strings, in that order.
        UIAccessibilityUtil.applyContentDescription(view, ContentDescription.TIME_REMAINING, hours, minutes, seconds);
    }

    /** Describes the container a video is shown in. */
    public void setContentDescriptionVideo(View container) {
        // This method is not part of YAccessibilityUtil, so a caller needs this class's type to
        // reach it.
        UIAccessibilityUtil.applyContentDescription(container, ContentDescription.VIDEO_PLAYER_VIEW_CONTAINER);
    }
}
