/*
 * A SafeRunnable whose `safeRun` does one of several small UI, player or config actions on
 * `target`, chosen by `kind`. If a lambda was given, that lambda runs instead. Kind 0 checks
 * whether the next media item should be resolved early and always reposts the resolver's timeout
 * runnable. Kind 6 polls every MediaClock listener and reposts itself, so both repeat for as long
 * as their handlers keep them queued. `resolveNextItem` copies playback hints from the current
 * list item to the next one before asking the resolver to resolve it.
 */
package com.dratemex.mobile.client.android.player

import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import com.quatador.mobile.ads.sponsoredmoments.utils.LogUtils
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.events.player.ClearVideoSurfaceEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.dratemex.mobile.client.android.player.ui.ErrorHandlingView
import com.dratemex.mobile.client.android.player.ui.FullscreenVideoActivity
import com.dratemex.mobile.client.android.player.ui.behaviors.ScheduledBehavior
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.VrVideoSurface
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.rendering.SceneRenderer
import com.dratemex.mobile.client.android.player.util.MediaClock
import com.dratemex.mobile.client.android.unifiedplayer.ui.YErrorControlView
import com.dratemex.mobile.client.android.unifiedplayer.ui.YahooLiveBadgeControlView
import com.dratemex.mobile.client.android.videoconfig.VideoConfigSynchronizer
import com.yahoo.mobile.client.android.yvideosdk.ui.extension.LightBoxActivity

/**
 * `target` is cast according to `kind` when the task runs, so a mismatch throws a
 * ClassCastException then. Any kind above 8 takes the lightbox branch.
 */
class SafeRunnableTask(
    val target: Any,
    val kind: Int,
) : SafeRunnable(0) {
    /** The lambda form that some callers use: [block] runs in place of a kind's action. */
    private var block: (() -> Unit)? = null

    /**
     * The lambda form stores kind -1, but the branch on kind is never reached because `block` runs
     * first and returns.
     */
    constructor(target: Any, block: () -> Unit) : this(target, -1) {
        this.block = block
    }

    override fun safeRun() {
        block?.let {
            it()
            return
        }
        when (kind) {
            0 -> {
                val resolver = target as MediaItemResolver
                val player = resolver.exoPlayer
                // Catching RuntimeException here lets the repost below run even when the check
                // fails.
                try {
                    resolveNextItem(player)
                } catch (e: RuntimeException) {
                    // Ignored; the check is rescheduled below.
                }
                resolver.mainHandler.postDelayed(resolver.timeoutRunnable, MediaItemResolver.RETRY_DELAY_MS)
            }
            1 -> {
                (target as ErrorHandlingView).visibility = View.GONE
            }
            2 -> {
                val view = target as YErrorControlView
                val player = view.player
                // The surface is cleared only when the view has a player and that player has
                // surfaces, but the view is shown either way.
                if (player != null) {
                    val playerImpl = player as VDMSPlayerImpl
                    if (playerImpl.surfaces != null) {
                        playerImpl.player.clearVideoSurface()
                        playerImpl.postTelemetryEvent(ClearVideoSurfaceEvent())
                    }
                }
                view.visibility = View.VISIBLE
            }
            3 -> {
                val activity = target as FullscreenVideoActivity
                // UI changes are skipped once the activity is finishing.
                if (!activity.isFinishing) {
                    activity.window.decorView.systemUiVisibility = 4870
                    activity.setControlsAutoHide(false)
                }
            }
            4 -> {
                (target as ScheduledBehavior).onScheduled()
            }
            5 -> {
                val vrTouchRotator = (target as SceneRenderer).listener
                val surface = vrTouchRotator.a_6 as VrVideoSurface
                if (surface.surfaces != null) {
                    for (listener in surface.listeners) {
                        listener.javaClass
                    }
                }
            }
            6 -> {
                val clock = target as MediaClock
                // Each listener's exception is caught and logged, so one failing listener does not
                // stop the rest. The task then reposts itself after `intervalMs`, repeating until
                // its callback is removed from the handler.
                for (listener in clock.listeners) {
                    try {
                        listener.checkPlaybackProgress()
                    } catch (e: Exception) {
                        TinyLogger.instance.error("PlaybackClock", "top level exception handler", e)
                    }
                }
                clock.handler.postDelayed(this, clock.intervalMs)
            }
            7 -> {
                (target as YahooLiveBadgeControlView).updateBadge(false)
            }
            8 -> {
                val synchronizer = target as VideoConfigSynchronizer
                // The pending callback is always unregistered. The main callback is registered
                // only while `registered` is false, and the flag is set just before registering.
                synchronizer.cookieProvider.unregister(synchronizer.pendingCallback)
                if (!synchronizer.registered.get()) {
                    synchronizer.registered.set(true)
                    synchronizer.cookieProvider.register(synchronizer.callback)
                }
            }
            else -> {
                val activity = target as LightBoxActivity
                // If the activity is not finishing, every ControlsLayout the helper adds to
                // `controlViews` is set to not indefinite and given `showControls(false)`.
                if (!activity.isFinishing) {
                    activity.window.decorView.systemUiVisibility = 774
                    activity.lightBoxView.currentPlayerView?.let { playerView ->
                        val controlViews = ArrayList<ControlsLayout>()
                        androidx.work.h0.v(playerView, controlViews)
                        controlViews.forEach { viewController ->
                            viewController.setIndefinite(false)
                            viewController.showControls(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the list item after the one now playing, but only near the end of the current item.
     */
    fun resolveNextItem(player: ExoPlayer) {
        val resolver = target as MediaItemResolver
        val list = resolver.mediaItemList
        val currentPlayerIndex = player.currentMediaItemIndex
        val duration = player.duration
        // Returns early if the duration equals that sentinel, an ad is playing, the item is live,
        // or the resolver's index is already past the player's. It also returns if the time left
        // is at least DEFAULT_TIMEOUT_MS. For example, a duration of 60000 at position 55000
        // leaves 5000, which goes on only if 5000 is below that timeout.
        if (duration == -9223372036854775807L || player.isPlayingAd || player.isCurrentMediaItemLive ||
            duration - player.currentPosition >= MediaItemResolver.DEFAULT_TIMEOUT_MS ||
            resolver.currentIndex > currentPlayerIndex
        ) {
            return
        }

        val exoPlayer = resolver.exoPlayer
        val currentTimeline = exoPlayer.currentMediaItem
        val activeVideoItem =
            list.find { videoItem: MediaItem<*, *, *, *, *, *> ->
                videoItem.getUrl() == currentTimeline?.mediaId
            }
        // The next index is the player's index plus one. It is used only if the current media id
        // matches some list item's URL and that index fits the list; with 3 items at index 2, 3 is
        // not below 3, so the result is -1.
        val nextListIndex =
            if (activeVideoItem != null && exoPlayer.currentMediaItemIndex + 1 < list.size) exoPlayer.currentMediaItemIndex + 1 else -1
        if (nextListIndex == -1) {
            return
        }
        val currentVideoItem =
            list[currentPlayerIndex]
        val nextVideoItem = list[nextListIndex]
        // Each hint is copied as a parsed boolean, and an absent key is not copied. A null or any
        // text other than "true" (ignoring case) becomes "false", so "TRUE" copies as "true" and
        // "yes" as "false".
        if (currentVideoItem.getCustomInfo().containsKey("player.mute_state")) {
            val isUserMuted =
                java.lang.Boolean.parseBoolean(currentVideoItem.getCustomInfo()["player.mute_state"] as String?)
            nextVideoItem.getCustomInfo()["player.mute_state"] = isUserMuted.toString()
        }
        if (currentVideoItem.getCustomInfo().containsKey("player.auto_play")) {
            val isAutoPlay =
                java.lang.Boolean.parseBoolean(currentVideoItem.getCustomInfo()["player.auto_play"] as String?)
            nextVideoItem.getCustomInfo()["player.auto_play"] = isAutoPlay.toString()
        }
        // The next item's retry count is set from the current item's priority, and its bitrate
        // from the current item's version.
        nextVideoItem.setRetryCount(currentVideoItem.getPriority())
        nextVideoItem.setBitrate(currentVideoItem.getVersion())
        if (nextListIndex != -1) {
            LogUtils.log(
                "MediaItemResolver",
                "resolving item $nextListIndex id= ${list[nextListIndex].getUrl()}",
            )
            resolver.resolve(nextListIndex)
        }
    }
}
