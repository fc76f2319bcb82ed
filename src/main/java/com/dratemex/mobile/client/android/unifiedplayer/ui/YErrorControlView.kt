/*
 * Error overlay for the player that shows or hides an error message and retry button in response
 * to telemetry events and media item updates. bind moves this view's telemetry and media-response
 * registration from the old VDMSPlayerImpl to the new one, then checks the current item at once.
 * Media item callbacks end in shouldRetry, which shows a SAPI status message when one applies.
 * VIDEO_ERROR first tries source reloads for some codes, then the SAPI message, then
 * PlaybackErrors text; FIRSTFRAME_RENDERED resets the shared retryCount.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.datadog.android.okhttp.internal.utils.a
import com.datadog.android.okhttp.internal.utils.d0
import com.google.android.gms.measurement.internal.e0
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.MainThreadRunner
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.MediaItemResolver
import com.dratemex.mobile.client.android.player.SafeRunnableTask
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.extensions.MediaItemObserver
import com.dratemex.mobile.client.android.player.extensions.PlaybackExtension
import com.dratemex.mobile.client.android.player.ui.ErrorHandlingView
import com.dratemex.mobile.client.android.player.ui.MediaItemListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.error.PlaybackErrors
import java.lang.ref.WeakReference

/**
 * Shows the error state for this app.
 */
open class YErrorControlView : ErrorHandlingView, MediaItemObserver, MediaItemListener, TelemetryListener {

    /**
     * Counts reloads for code "32" since the last rendered first frame.
     */
    private var retryCount: Int = 0
    private val maxRetries : Int = 3

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Each click is forwarded to a new ControlClickListener built for this view.
        retryButton.setOnClickListener {
            androidx.media3.ui.ControlClickListener(this, 18).onClick(it)
        }
    }

    final override fun bind(player: VDMSPlayer?) {

        // The old player is unhooked before super.bind replaces this.player; after that call
        // this.player is the new one. Both blocks cast to VDMSPlayerImpl and throw for any other
        // player type.
        this.player?.let {
            (it as VDMSPlayerImpl).apply {
                mediaItemResponseListener = e0(10)
                removeTelemetryListener(this@YErrorControlView)
            }
        }

        super<ErrorHandlingView>.bind(player)

        this.player?.let {
            (it as VDMSPlayerImpl).apply {
                mediaItemResponseListener = this@YErrorControlView
                addTelemetryListener(this@YErrorControlView)

                // The already loaded item is checked right away, so its error status shows without
                // waiting for a media item callback.
                shouldRetry(currentMediaItem)
            }
        }
    }

    /**
     * Returns true only for a SapiMediaItem whose statusCode is non-empty and not "100", and only
     * if the callback passed to a.d0 ran before that call returned; the callback shows the message
     * with the retry button hidden.
     */
    private fun shouldRetry(item: MediaItem<*, *, *, *, *, *>?) = run {
        var shouldRetry = false
        if (item is SapiMediaItem) {
            val statusCodeElement: String? = item.statusCode
            if (statusCodeElement != null && !TextUtils.isEmpty(statusCodeElement)
                    && "100" != statusCodeElement) {
                a.d0(item) { message ->
                    shouldRetry = true
                    showErrorState(View.VISIBLE, View.GONE, message, null)
                }
            }
        }
        shouldRetry
    }

    final override fun onMediaItemChanged(mediaItem: MediaItem<*, *, *, *, *, *>) {

        shouldRetry(mediaItem)

    }

    /**
     * Nothing happens unless the weak reference still holds an extension; that extension must also
     * be a MediaItemResolver or the cast throws.
     */
    final override fun onMediaItemAttached(mediaItem: MediaItem<*, *, *, *, *, *>, updateMediaItem: WeakReference<*>) {
        (updateMediaItem.get() as PlaybackExtension?)?.apply {
            player?.let {
                val mediaItems = (it as VDMSPlayerImpl).getMediaItems()
                val currentIndex = mediaItems.indexOf(mediaItem)
                // With three items, index 0 or 1 resolves the next item, while index 2 (the last)
                // or -1 (not in the list) checks the status instead.
                if (currentIndex > -1 &&
                        currentIndex < mediaItems.size -1) {
                    (this as MediaItemResolver).resolveNext(mediaItem)
                } else
                    shouldRetry(mediaItem)
            }
        }
    }

    final override fun onMediaItemDetached(mediaItem: MediaItem<*, *, *, *, *, *>) {}

    final override fun updateMediaItem(index: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
        shouldRetry(mediaItem)
    }

    /**
     * Only View.GONE and View.VISIBLE change visibility; any other state just sets the text. With
     * VISIBLE, the retry button shows unless buttonState is View.GONE, and a title is applied only
     * to a visible button.
     */
    private fun showErrorState(state: Int, buttonState: Int, errorStateMessage: CharSequence, buttonTitle: String?) = with(errorStateMessage) {
        errorText.text = this
        when(state) {
            View.GONE ->
            {
                MainThreadRunner.runOnMainThread(SafeRunnableTask(this@YErrorControlView, 1))
                errorText.visibility = View.GONE
                retryButton.visibility = View.GONE
            }

            View.VISIBLE ->
            {
                if(player != null) {
                    (player as VDMSPlayerImpl).currentMediaItem?.apply {
                        // FIRSTFRAME_RENDERED sets this flag back to "false".
                        customInfo.put("user_interaction.user_error", "true")
                    }
                }

                MainThreadRunner.runOnMainThread(SafeRunnableTask(this@YErrorControlView, 2))
                // An empty message hides the text while the retry button can still show.
                errorText.visibility = if(this.isEmpty()) View.GONE else View.VISIBLE
                retryButton.visibility = View.VISIBLE

                if(buttonState == View.GONE)
                    retryButton.visibility = buttonState
                if(buttonTitle != null && (retryButton.visibility == View.VISIBLE))
                    retryButton.text  = buttonTitle
            }
        }
    }

    final override fun onEvent(event: TelemetryEvent) {

        when (TelemetryEventType.fromString(event.eventName)) {
            TelemetryEventType.VIDEO_STALLED -> {
                (event as VideoStalledEvent).apply {
                    // A stall past the timeout is only logged; the overlay is left as it is.
                    if(timeAfterStallStartMs >= videoTimeoutMs) {
                        SponsoredMomentsLogger.warn("YErrorControlView", "Video Stall timeout, " +
                                "timeAfterStallStartMs = $timeAfterStallStartMs" +
                                ", videoTimeoutMs = $videoTimeoutMs")
                    }
                }
            }
            TelemetryEventType.BUFFER_START -> {
                showErrorState(View.GONE, View.GONE, "", null)
            }
            TelemetryEventType.VIDEO_ERROR -> {

                (event as VideoErrorEvent).let {
                    val demoStateInfo = it.mediaItem

                    val code = it.errorCode
                    // these codes show the error directly, without a server end message
                    val checkServerMessage = when(code) {
                        "50" -> {
                            // Code "50" reloads the source when a player is bound and returns
                            // either way, so it never shows an error here.
                            player?.let {
                                (it as VDMSPlayerImpl).reloadCurrentSource()
                                return
                            }
                            return
                        }
                        "32" -> {
                            // With retryCount 0, 1 and 2 the source is reloaded; the fourth such
                            // error, or any error while no player is bound, falls through to show
                            // the error.
                            if (retryCount < maxRetries) {
                                player?.let {
                                    SponsoredMomentsLogger.info("YErrorControlView", "retry due to Source error" + event.errorString)
                                    retryCount++
                                    (it as VDMSPlayerImpl).reloadCurrentSource()
                                    return
                                }
                            }
                            true
                        }
                        "41", "7", "55" -> false
                        else-> true
                    }

                    // render the server end message if present
                    if (checkServerMessage && shouldRetry(demoStateInfo)) return

                    // Codes "41", "7" and "55" skip the SAPI check and reach this lookup directly;
                    // the button shows only for entries with a call-to-action text.
                    val retryButtonState = if (PlaybackErrors.findEntry(code).ctaRes != null) View.VISIBLE else View.GONE
                    val text = context.getString(PlaybackErrors.findEntry(code).bodyRes.takeIf { it != 0 } ?: PlaybackErrors.fallbackEntry.bodyRes)


                    showErrorState(View.VISIBLE, retryButtonState, text,null)
                }
            }
            TelemetryEventType.PLAYING -> {
                showErrorState(View.GONE, View.GONE, "", null)
            }
            TelemetryEventType.FIRSTFRAME_RENDERED -> {
                // A rendered frame ends the retry streak, so the next code "32" error gets a fresh
                // set of reloads.
                retryCount = 0
                if(player != null) {
                    (player as VDMSPlayerImpl).currentMediaItem?.apply {
                        customInfo.put("user_interaction.user_error", "false")
                    }
                }
                showErrorState(View.GONE, View.GONE, "", null)
            }
            else -> {}
        }

    }
}
