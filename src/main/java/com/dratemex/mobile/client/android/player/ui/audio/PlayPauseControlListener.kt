/*
 * Keeps a play/pause control's state in step with the player. Initializing, preparing and buffer
 * start show buffering, while initialized and prepared enable the control. A playing event enables
 * it and shows the pause icon. A pause request or completion shows the play icon, and other events
 * change nothing.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.player.listeners.PlayerEventListener

class PlayPauseControlListener(private val view: AudioPlayPauseControlView) : PlayerEventListener {
    override fun onInitializing() {
        view.showBuffering()
    }

    override fun onInitialized() {
        view.showEnabled()
    }

    override fun onPreparing() {
        view.showBuffering()
    }

    override fun onPrepared() {
        view.showEnabled()
    }

    override fun onBufferStart() {
        view.showBuffering()
    }

    override fun onEvent(event: TelemetryEvent) {
        if (event is PlayingEvent) {
            // Enabling here also clears any buffering shown earlier, since this class handles no
            // buffer-end callback.
            view.showEnabled()
            view.showPauseIcon()
        } else if (event is PauseRequestedEvent || event is VideoCompletedEvent) {
            view.showPlayIcon()
        }
    }
}
