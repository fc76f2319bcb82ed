/*
 * Drives an indeterminate spinner from the bound player's stall state, through a show task and a
 * hide task posted on the view's handler. showLoading and hideLoading each cancel the other's
 * pending task and keep showPending and hideScheduled consistent, so at most one show and one hide
 * are queued. The same flags and shownTimeMillis are read and updated by the LoadingVisibilityTask
 * instances. A hide waits 200 ms, so a show arriving within that window cancels it. While
 * attached, the view is registered in ThumbnailVisibilityManager.loadingViews.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.widget.LoadingVisibilityTask

open class LoadingControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(
    context, attrs, android.R.attr.progressBarStyle
), PlayerBindable {
    /**
     * Replaced on each bind(). Null makes bind() request the spinner.
     */
    private var player: VDMSPlayer? = null
    // read and set by its show and hide tasks (LoadingVisibilityTask)
    @JvmField
    internal var shownTimeMillis: Long = -1
    /**
     * True from the moment a show task is posted until it is cancelled, which prevents stacking
     * several delayed shows.
     */
    @JvmField
    internal var showPending = false
    /**
     * Keeps a single hide task queued, however many times hideLoading is called.
     */
    @JvmField
    internal var hideScheduled = false
    /**
     * Records whether the latest request was show (true) or hide (false).
     */
    @JvmField
    internal var loadingShown = false

    private val showRunnable = LoadingVisibilityTask(this, 0)
    private val hideRunnable = LoadingVisibilityTask(this, 1)

    /**
     * Added to the player in bind() and removed before rebinding, so the view never listens to two
     * players.
     */
    private val playerListener = LoadingPlayerListener(this)
    private val globalListener = LoadingViewHolder(this)

    /**
     * Starts hidden, until bind() or showLoading() decides otherwise.
     */
    init {
        isIndeterminate = true
        visibility = View.GONE
        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.LOADING)
    }

    /**
     * Cancels any pending hide first. Example: shownTimeMillis 1000 and now 1040 give diff 40 <
     * 100, so the show is posted 60 ms later. With shownTimeMillis -1 it is posted immediately.
     */
    fun showLoading() {
        loadingShown = true
        removeCallbacks(hideRunnable)
        hideScheduled = false

        val now = System.currentTimeMillis()
        val diff = now - shownTimeMillis

        if (diff < MIN_DISPLAY_TIME && shownTimeMillis != -1L) {
            // we shown the indicator before, and our new request is too soon after, lets
            // delay
            if (!showPending) {
                postDelayed(showRunnable, MIN_DISPLAY_TIME - diff)
                showPending = true
            }
        } else {
            post(showRunnable)
            showPending = true
        }
    }

    final override fun bind(player: VDMSPlayer?) {
        // remove old listener
        this.player?.let {
            (it as VDMSPlayerImpl).removePlayerListener(playerListener)
        }

        this.player = player
        player ?: run {
            // Having no player counts as loading, so the spinner is requested.
            showLoading()
            return
        }

        val impl = player as VDMSPlayerImpl
        // A stalled player shows the spinner and a running one hides it.
        if (impl.isPlaybackStalled()) {
            showLoading()
        } else {
            hideLoading()
        }

        impl.addPlayerListener(playerListener)
    }

    /**
     * Also runs ProgressBar's detach handling; onDetachedFromWindow relies on this call for that
     * step. Clearing both flags lets the next request post a fresh task.
     */
    fun cancelPendingCallbacks() {
        super.onDetachedFromWindow()
        removeCallbacks(showRunnable)
        removeCallbacks(hideRunnable)
        hideScheduled = false
        showPending = false
    }

    fun hideLoading() {
        // Leave the indicator alone while the player is complete, failed, another player is
        // playing or a thumbnail preview is active for this player view
        val player = (player as VDMSPlayerImpl?)
        if (player != null) {
            // For on-demand content, a playhead past the duration counts as complete. For example,
            // duration 60000 and playhead 60500 skip the hide. Live content ignores this clause.
            if (player.playheadPosition > player.contentDuration
                    && !player.isLiveContent
                    || player.engineState.w()
                    || PlayerRepository.instance.hasOtherPlayingPlayer(player)
            ) {
                SponsoredMomentsLogger.info(
                    TAG,
                    "Player in complete/error/other-playing/preview-active state, ignore LoadingControlView"
                )
                return
            }
            val playerView = getPlayerView()
            if (playerView != null) {
                // A preview only counts when the active thumbnail view belongs to this same player
                // view and has an exoPlayer.
                if (ThumbnailVisibilityManager.activeView?.getPlayerView() === playerView) {
                    val animatedThumbnailControlView: AnimatedThumbnailControlView? = ThumbnailVisibilityManager.activeView
                    if (animatedThumbnailControlView != null
                        && animatedThumbnailControlView.exoPlayer != null
                    ) {
                        SponsoredMomentsLogger.info(
                            TAG,
                            "Player in complete/error/other-playing/preview-active state, ignore LoadingControlView"
                        )
                        return
                    }
                }
            }
            if (player.engineState.b_4 == 2) {
                SponsoredMomentsLogger
                    .info(
                        TAG,
                        "Player in complete/error/other-playing/preview-active state, ignore LoadingControlView"
                    )
                return
            }
        }

        // Resetting shownTimeMillis to -1 makes the next showLoading post immediately.
        shownTimeMillis = -1
        loadingShown = false
        removeCallbacks(showRunnable)
        showPending = false

        if (!hideScheduled) {
            // Debounced hide. A hide at t=0 followed by a show at t=150 ms removes this task, and
            // the spinner stays.
            postDelayed(hideRunnable, SHOW_HIDE_DEBOUNCE)
            hideScheduled = true
        }
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val gview: LoadingViewHolder = this.globalListener
        // The contains check keeps repeated attaches from adding the holder twice.
        if (!ThumbnailVisibilityManager.loadingViews.contains(gview)) {
            ThumbnailVisibilityManager.loadingViews.add(gview)
        }
    }

    final override fun onDetachedFromWindow() {
        cancelPendingCallbacks()
        // Unregisters so the manager no longer reaches this view once it is detached.
        ThumbnailVisibilityManager.loadingViews.remove(globalListener)
    }

    companion object {
        private const val TAG = "LoadingControlView"
        /**
         * Minimum gap in milliseconds between shows, used to compute the delay in showLoading.
         */
        private const val MIN_DISPLAY_TIME = 100L
        /**
         * Delay in milliseconds before a requested hide takes effect.
         */
        private const val SHOW_HIDE_DEBOUNCE = 200L
    }
}
