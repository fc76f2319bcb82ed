package com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility;

import android.view.View;

/** Sets the spoken descriptions of a player view's controls. */
public interface YAccessibilityUtil {

    void setContentDescriptionPlay(View view);

    void setContentDescriptionPause(View view);

    void setContentDescriptionMuteEnabled(View view);

    void setContentDescriptionMuteDisabled(View view);

    void setContentDescriptionClosedCaptions(View view, boolean enabled);

    void setContentDescriptionFullscreen(View view);

    void setContentDescriptionWindowed(View view);

    /** The time left, as the hours, minutes and seconds parts. */
    void setContentDescriptionTimeRemaining(View view, String hours, String minutes, String seconds);
}
