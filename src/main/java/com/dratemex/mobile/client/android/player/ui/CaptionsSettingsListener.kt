/*
 * Reacts to caption setting changes for one of two targets, picked by mode. With mode 0 the target
 * is a ClosedCaptionsControlView, and style or language changes are posted as telemetry with the
 * player's current position. Other modes apply style directly to a CaptionsOverlayView, and mode 1
 * also applies text scale. The target is cast according to mode, so mode and view type must match.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsLanguageChangedEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsStyleChangedEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyle
import com.dratemex.mobile.client.android.player.ui.widget.CaptionsOverlayView
import java.util.Locale
import java.util.MissingResourceException

internal class CaptionsSettingsListener(private val target: View, private val mode: Int) :
        kotlin.reflect.full.CaptioningChangeListener() {

    /**
     * Only mode 1 reacts. The text size is 0.0533 times the scale, so a scale of 1.5 gives about
     * 0.08.
     */
    override fun x(scale: Float) {
        when (mode) {
            1 -> {
                val ccLayout = target as CaptionsOverlayView
                ccLayout.setFractionalTextSize(0.0533f * scale)
            }
        }
    }

    override fun z(style: CaptionStyle) {
        when (mode) {
            0 -> {
                val closedCaptionsControlView = target as ClosedCaptionsControlView
                // Nothing is posted when no player is attached.
                closedCaptionsControlView.player?.let { videoController: VDMSPlayer ->
                    var styleName = CaptionStyle.PRESETS[style]
                    // Styles not found in PRESETS are reported under the name CUSTOM.
                    if (styleName == null) {
                        styleName = "CUSTOM"
                    }
                    (videoController as VDMSPlayerImpl).postTelemetryEvent(CaptionsStyleChangedEvent(styleName, closedCaptionsControlView.interactionHelper.positionSecondsOf(videoController)))
                }
            }
            else -> {
                // Every mode other than 0 applies the style, so targets for those modes must be
                // CaptionsOverlayViews.
                val ccLayout = target as CaptionsOverlayView
                ccLayout.setStyle(style)
            }
        }
    }

    override fun y(locale: Locale?) {
        // Only mode 0 reports language changes; other modes ignore them.
        when (mode) {
            0 -> {
                val closedCaptionsControlView = target as ClosedCaptionsControlView
                closedCaptionsControlView.player?.let { videoController: VDMSPlayer ->
                    val targetLocale: Locale = locale ?: Locale.getDefault()
                    try {
                        val language = targetLocale.isO3Language
                        val position = closedCaptionsControlView.interactionHelper.positionSecondsOf(videoController)
                        (videoController as VDMSPlayerImpl).postTelemetryEvent(CaptionsLanguageChangedEvent(language, position))
                    } catch (e: MissingResourceException) {
                        // No ISO 3 language code for the locale: nothing is posted
                    }
                }
            }
        }
    }
}
