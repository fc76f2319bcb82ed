package com.google.android.gms.measurement.internal

import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.ScreenStateListener

/**
 * Time source of the video SDK's rate-limited logger (kind 10); kind 11 is the annotation
 * publisher's reset state, which ignores every screen event after the webview failed.
 */
class z(private val kind: Int) : ScreenStateListener {
    fun now(): Long = System.currentTimeMillis()

    override fun onProgressChanged(progress: Int) {}

    override fun onVolumeChanged(volume: Int) {}

    override fun onDismissed() {}

    override fun onMessage(message: String?) {}

    override fun onScreenModeChanged(screenMode: ScreenModeE?) {}
}
