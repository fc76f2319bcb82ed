/*
 * Shows or hides a replay control based on telemetry events. Each event name is mapped to a
 * TelemetryEventType: ad completion and video start hide the control, and video completion may
 * show it. Names that map to null are ignored, as are all other types. When the control is shown,
 * it also gets the replay-video content description for accessibility.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

internal class ReplayEventListener(
    private val view: ReplayControlView
) :
    TelemetryListener {
    override fun onEvent(event: TelemetryEvent) {
        val eventName = event.getEventName()
        val telemetryEventType = TelemetryEventType.fromString(eventName)

        if (telemetryEventType != null) {
            when (telemetryEventType) {
                TelemetryEventType.AD_COMPLETE_EVENT,
                TelemetryEventType.VIDEO_STARTED -> {
                    // GONE rather than INVISIBLE, so the hidden control takes no layout space.
                    view.visibility = View.GONE
                }
                // The replay button is shown only when no ad is playing at content completion and
                // the player view is not in picture in picture mode; a missing player counts as no
                // ad.
                TelemetryEventType.VIDEO_COMPLETED -> {
                    // The player is cast to VDMSPlayerImpl, so any other player type makes this
                    // throw ClassCastException.
                    val activeAd = view.player?.let {
                        (it as VDMSPlayerImpl).engineState.isAdPlaying()
                    } ?: false

                    if (!activeAd) {
                        // A null playerView counts as not being in picture-in-picture, so the
                        // button is shown.
                        if (view.playerView?.isInPictureInPictureMode() ?: false) {
                            com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d(
                                "ReplayControlView",
                                "PlayerView playing in PIP mode, don't show Replay button"
                            )
                        } else {
                            view.visibility = View.VISIBLE
                            UIAccessibilityUtil.applyContentDescription(
                                view,
                                UIAccessibilityUtil.ContentDescription.REPLAY_VIDEO
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
