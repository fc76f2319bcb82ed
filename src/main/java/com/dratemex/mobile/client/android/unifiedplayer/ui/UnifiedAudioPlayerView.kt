/*
 * Audio player view that turns media item events and telemetry video errors into error snackbars,
 * and refuses to build its own UI. setPlayer moves this view's telemetry and media-response
 * registration from the old player to the new one. Attach and detach events both end in
 * handleSapiItem, which shows a message for a SapiMediaItem when the callback given to a.d0 fires.
 * Video errors without a code try that path and then a plain snackbar, while coded errors take
 * their text from PlaybackErrors.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.datadog.android.okhttp.internal.utils.a
import com.datadog.android.okhttp.internal.utils.d0
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.PlayerLayouts
import com.dratemex.mobile.client.android.unifiedplayer.PlayerViewIds
import com.dratemex.mobile.client.android.unifiedplayer.error.PlaybackErrors
import java.lang.ref.WeakReference

class UnifiedAudioPlayerView : AudioPlayerView, TelemetryListener {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // A view created without an id gets a fixed one, so a lookup by
        // PlayerViewIds.unified_audio_player_view finds it; an id already given in layout XML is
        // kept.
        if (id == View.NO_ID) {
            id = PlayerViewIds.unified_audio_player_view
        }
    }

    override fun initializeUi() {
        setupUiElement(PlayerLayouts.oath_full_audio_player_layout)
        showErrorSnackbar("Audio Player Not Supported", withAction = false)
        // The throw always follows the layout setup and the snackbar, so every caller of
        // initializeUi must expect IllegalStateException.
        throw IllegalStateException("Audio Player Not supported")
    }

    override fun onMediaItemAttached(mediaItem: MediaItem<*, *, *, *, *, *>?, updateMediaItem: WeakReference<*>?) {
        handleSapiItem(mediaItem)
    }

    override fun onMediaItemDetached(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        mediaItem?.let { propagateMediaItem(it) }
    }

    override fun setPlayer(player: VDMSPlayer?) {
        (this.player as? VDMSPlayerImpl)?.takeIf { it !== player }?.apply {
            // Only a different previous VDMSPlayerImpl is unhooked, and its response listener is
            // swapped for e0(10) only while this view still holds that slot.
            removeTelemetryListener(this@UnifiedAudioPlayerView)
            if (mediaItemResponseListener === this@UnifiedAudioPlayerView) {
                mediaItemResponseListener = com.google.android.gms.measurement.internal.e0(10)
            }
        }
        super.setPlayer(player)
        (this.player as VDMSPlayerImpl?)?.apply {
            // Removing first means setting the same player again does not stack a second
            // registration on the existing one.
            removeTelemetryListener(this@UnifiedAudioPlayerView)
            addTelemetryListener(this@UnifiedAudioPlayerView)
            mediaItemResponseListener = this@UnifiedAudioPlayerView
        }
    }

    override fun propagateMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>) {
        super.propagateMediaItem(mediaItem)
        handleSapiItem(mediaItem)
    }

    /**
     * Returns true only if the callback passed to a.d0 ran before that call returned; a null or
     * non-SAPI item gives false.
     */
    private fun handleSapiItem(item: MediaItem<*, *, *, *, *, *>?) = run {
        var handledSapi = false
        (item as? SapiMediaItem)?.let { sapiItem ->
            a.d0(sapiItem) { message ->
                handledSapi = true
                showErrorSnackbar(message)
            }
        }
        handledSapi
    }

    override fun onEvent(event: TelemetryEvent) {
        when (event) {
            is VideoErrorEvent -> {
                // An empty code skips the PlaybackErrors lookup, so the generic snackbar shows
                // only when no SAPI message was shown.
                if (event.errorCode.isEmpty()) {
                    if (!handleSapiItem(event.mediaItem)) {
                        showErrorSnackbar()
                    }
                } else {
                    // A body resource of 0 means the entry has no text, so the fallback
                    // entry's body is used instead.
                    val message = context.getString(PlaybackErrors.findEntry(event.errorCode).bodyRes.takeIf { it != 0 } ?: PlaybackErrors.fallbackEntry.bodyRes)
                    // The second argument is true only when the entry has a call-to-action text.
                    showErrorSnackbar(message, withAction = PlaybackErrors.findEntry(event.errorCode).ctaRes != null)
                }
            }
        }
    }
}
