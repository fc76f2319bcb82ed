/*
 * Player view rule that pauses playback and reports an error when b.w(displayManager) returns true
 * and the current SapiMediaItem is not castable. bind registers a player listener and a
 * DisplayManager listener together. Telemetry for video start, play request, playing and
 * play/pause taps, as well as display additions, all funnel into handleMultipleDisplays.
 * isMirroring is the shared flag: that check sets it, display removal clears it, and videoCanPlay
 * reads it to gate playback. Display removal also resets the item's customInfo error flag and
 * resumes playback.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.content.Context
import android.hardware.display.DisplayManager

import androidx.fragment.app.Fragment

import com.datadog.android.log.internal.logger.b
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation
import com.dratemex.mobile.client.android.player.error.PlayerError
import com.dratemex.mobile.client.android.player.listeners.PlayerListenerAdapter
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.AutoPlayControls
import com.dratemex.mobile.client.android.player.ui.behaviors.PlayerViewRule
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

import java.lang.ref.WeakReference

class DisplayConnectionRule(private val autoPlayControls: AutoPlayControls, private val context: Context): PlayerViewRule {
    private val TAG ="DisplayConnectionRule"
    /**
     * Resolved once at construction from the given context and reused for both the b.w checks and
     * listener registration.
     */
    private val displayManager: DisplayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private val displayMonitor = DisplayMonitor()
    private val vdmsPlayerListener: LocalVDMSPlayerListener = LocalVDMSPlayerListener()

    private var player: VDMSPlayer? = null

    /**
     * Set true only in the b.w check and set false only in onDisplayRemoved. It is not reset by
     * bind, so it carries over to a newly bound player.
     */
    private var isMirroring = false
    private fun getSapiMediaItem(): SapiMediaItem? {
        // The safe cast yields null for an unbound player or a non-Sapi item. In that case
        // isMirroring can still be set, but no pause or error follows.
        return player?.currentMediaItem as? SapiMediaItem
    }

    private fun handleMultipleDisplays() {
        // Exceptions from the display query, the pause or the telemetry post are logged here
        // instead of reaching the display or player callbacks.
        try {
            handleMultipleDisplaysInTry()
        } catch (e: Exception) {
            TinyLogger.log(TAG, "display exception", e)
        }
    }

    private fun handleMultipleDisplaysInTry() {
        if (b.w(displayManager)) {
            isMirroring = true
            val item = getSapiMediaItem()
            if (item != null) {
                if (!isMirroringAllowed()) {
                    autoPlayControls.pausePlayer()
                    // The flag is stored as the string "true"; onDisplayRemoved writes the string
                    // "false" under the same key.
                    item.customInfo["user_interaction.user_error"] =  true.toString()
                    val event = VideoErrorEvent(item,
                        player?.currentBreak,
                        "-3",
                        "Multiple video detected for non cast enabled video ",
                        true)
                    // Posting needs VDMSPlayerImpl; nothing is posted when no player is bound.
                    player?.let { (it as VDMSPlayerImpl).postTelemetryEvent(event) }
                }
            }
        }
    }

    private fun isMirroringAllowed(): Boolean {
        val item = getSapiMediaItem()
        // isCastable is compared with true, so a null value counts as not castable.
        return item != null && (item.isCastable == true)
    }

    /**
     * bind(null) is the only path that detaches the listener from the stored player and
     * unregisters the display monitor. A non-null player gets both registered and autoPlayControls
     * is asked to play.
     */
    override fun bind(player: VDMSPlayer?) {
        if (player == null) {
            this.player?.let { (it as VDMSPlayerImpl).removePlayerListener(vdmsPlayerListener) }
            displayManager.unregisterDisplayListener(displayMonitor)
        }

        this.player = player

        player?.let {
            (it as VDMSPlayerImpl).addPlayerListener(vdmsPlayerListener)
            // A null Handler makes DisplayManager deliver callbacks on the calling thread's
            // looper.
            displayManager.registerDisplayListener(displayMonitor, null)
            autoPlayControls.playPlayer()
        }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {

    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {

    }

    override fun fragmentPaused() {

    }

    override fun fragmentResumed() {

    }

    override fun videoCanPlay(): Boolean {
        // For example: not mirroring gives true; mirroring with a castable item gives true;
        // mirroring with isCastable false or null, or with no Sapi item, gives false.
        return !isMirroring || isMirroringAllowed()
    }

    override fun setFragmentRef(reference: WeakReference<Fragment>?) {

    }

    inner class LocalVDMSPlayerListener : PlayerListenerAdapter() {

        /**
         * Only these four event types trigger the check; all other events pass through after the
         * adapter's own handling.
         */
        override fun onEvent(event: TelemetryEvent) {
            super.onEvent(event)

            when(event) {
                is VideoStartedEvent -> handleMultipleDisplays()
                is PlayRequestedEvent -> handleMultipleDisplays()
                is PlayingEvent -> handleMultipleDisplays()
                is PlayPauseTapEvent -> handleMultipleDisplays()
            }
        }

        /**
         * The remaining callbacks do nothing in this rule.
         */
        override fun onPlayerErrorEncountered(playerError: PlayerError?) {}

        override fun onIntentToPlay() {}

        fun onCueModified(
            cueAnalyticsInformation: List<CueAnalyticsInformation>,
            cueLeaveInformation: List<CueAnalyticsInformation>
        ) {}

        override fun onCueAnalyticsInformation(cueAnalyticsInformation: CueAnalyticsInformation?) {}

        override fun onCueRemoved(cues: List<com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue>) {}

        override fun onPlayIncomplete(failedItem: MediaItem<*, *, *, *, *, *>?, failedBreak: BreakItem?) {}

        fun onPlaybackStartDelayed() {}
    }

    inner class DisplayMonitor: DisplayManager.DisplayListener {

        override fun onDisplayChanged(displayId: Int) {

        }

        /**
         * A newly added display runs the same check as the playback events.
         */
        override fun onDisplayAdded(displayId: Int) {
            handleMultipleDisplays()
        }

        override fun onDisplayRemoved(displayId: Int) {
            try {
                // isMirroring is cleared only when b.w now returns false, but the customInfo flag
                // is reset and playback is resumed on every removal.
                if (!b.w(displayManager)) {
                    isMirroring = false
                }
                player?.let { (it as VDMSPlayerImpl).currentMediaItem?.customInfo?.put("user_interaction.user_error", false.toString()) }
                autoPlayControls.playPlayer()
            } catch (e: Exception) {
                TinyLogger.log(TAG,"display exception ",e)
            }
        }
    }
}
