/*
 * Plays while the player's view is visible enough inside the activity content area, and pauses
 * otherwise. Attaching stores the view and subscribes to scroll and global layout events, except
 * for AudioPlayerView. Each event runs updatePlayback at once and also schedules one more check
 * 200 ms later on the main looper, replacing any pending check, so the resting position is checked
 * again. Detaching clears the view, cancels the pending check and unsubscribes. videoCanPlay runs
 * the same test, so AutoPlayControls.playPlayer also refuses play while the view is hidden.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import com.dratemex.mobile.client.android.player.SafeRunnableTask
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.ViewPlaybackSurface
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class ScrollVisibilityAutoPlayRule(
    private val autoPlayControls: AutoPlayControls
) : PlayerViewRule, ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener {

    private var playerView: PlayerView? = null
    /**
     * Visible area divided by full view area; it is updated as a side effect of isViewVisible and
     * set to 0 when the view has no local visible rect.
     */
    var visibleRatio: Float = 0.0f
    private val visibleRect = Rect()
    private val contentRect = Rect()
    /**
     * Both the height ratio and the width ratio must be strictly above this value.
     */
    var visibilityThreshold: Float = .7f
    private val delayMillis: Long = 200L

    private val handler = Handler(Looper.getMainLooper())
    private val delayedCheck = SafeRunnableTask(this) {
        updatePlayback()
    }


    /**
     * Check if [playerView] is visible. A view is considered visible if all of these are true:
     *
     *  - View's visible height and width ratios are above the threshold ratio.
     *  - View is visible
     *  - View is within the content area (i.e. not under the toolbar)
     */
    private fun isPlayerVisible(): Boolean {
        return playerView?.run {
            // A detached view or one with no parent counts as invisible before any geometry is
            // measured.
            if (!isAttachedToWindow || parent == null) {
                return false
            }
            // If the player's uiController is a ViewPlaybackSurface, check the visibility of its view instead.
            val uiController = (player as VDMSPlayerImpl?)?.uiController
            // A ViewPlaybackSurface draws into its own view, so that view is measured instead of
            // the PlayerView.
            val view = if (uiController is ViewPlaybackSurface) uiController.view else this

            isViewVisible(view)

        } ?: false
    }

    private fun isViewVisible(view: View): Boolean {
        if (view.getLocalVisibleRect(visibleRect) && view.visibility == View.VISIBLE) {

            // Example: for a 1000×500 view with a local visible rect of 1000×400, h is 0.8 and w
            // is 1.0; both exceed 0.7, and visibleRatio is 0.8.
            val h = visibleRect.height() / view.height.toFloat()
            val w = visibleRect.width() / view.width.toFloat()
            // This value is overwritten after clipping to the content area, once the view passes
            // the first check.
            visibleRatio = visibleRect.height().toFloat() * visibleRect.width() / (view.height * view.width)

            if (!(h > visibilityThreshold && w > visibilityThreshold)) {
                return false
            }

            // find visible area
            view.getGlobalVisibleRect(visibleRect)

            // find content area
            com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(playerView!!.context)?.findViewById<View>(android.R.id.content)?.let {
                // When no activity or content view is found, contentRect keeps its previous value,
                // which is empty at first, so the intersection fails.
                it.getGlobalVisibleRect(contentRect)
            }

            // Rect.intersect returns false and leaves visibleRect unchanged when the two rects do
            // not overlap; otherwise it shrinks visibleRect to the overlap.
            val isInContent = visibleRect.intersect(contentRect)

            // The ratios are measured again on the clipped rect. Example: a bar hiding the top 200
            // px of a 1000 px tall view gives 0.8.
            val contentH = visibleRect.height() / view.height.toFloat()
            val contentW = visibleRect.width() / view.width.toFloat()

            visibleRatio =
                visibleRect.height().toFloat() * visibleRect.width() / (view.height * view.width)

            if (isInContent && contentH > visibilityThreshold && contentW > visibilityThreshold) {
                return true
            }
        } else {
            // Not visible at all, for example fully scrolled off screen or with visibility not set
            // to VISIBLE.
            visibleRatio = 0.0f
        }

        return false
    }

    private fun updatePlayback() {
        val isVisible = isPlayerVisible()

        // A user-pause flag on the current media item forces a pause even while the view is
        // visible.
        if (isVisible &&
            ! (playerView?.player as VDMSPlayerImpl?)
                ?.currentMediaItem?.customInfo
                ?.get("user_interaction.user_pause").toBoolean()
        ) {
            autoPlayControls.playPlayer()
        } else {
            autoPlayControls.pausePlayer()
        }

    }

    override fun setFragmentRef(reference: WeakReference<Fragment>?) = Unit

    override fun bind(vdmsPlayer: VDMSPlayer?) = Unit

    override fun videoCanPlay(): Boolean = isPlayerVisible()

    override fun fragmentPaused() = Unit

    override fun fragmentResumed() = Unit

    /**
     * The pending check is removed before a new one is posted, so fast scrolling leaves at most
     * one delayed check.
     */
    override fun onScrollChanged() {
        handler.run {
            removeCallbacks(delayedCheck)
            postDelayed(delayedCheck, delayMillis)
        }

        // Runs at once as well as after the delay, so playback follows the scroll without waiting.
        updatePlayback()
    }

    /**
     * Layout changes use the same immediate check plus the delayed recheck as scrolling.
     */
    override fun onGlobalLayout() {
        handler.run {
            removeCallbacks(delayedCheck)
            postDelayed(delayedCheck, delayMillis)
        }

        updatePlayback()
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        this.playerView = playerView

        // Audio players don't react to scroll or layout changes.
        if (playerView !is AudioPlayerView) {
            // Only non-audio views subscribe; AudioPlayerView gets no scroll or layout checks from
            // this rule.
            playerView.viewTreeObserver?.run {
                addOnScrollChangedListener(this@ScrollVisibilityAutoPlayRule)
                addOnGlobalLayoutListener(this@ScrollVisibilityAutoPlayRule)
            }
        }

    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        this.playerView = null

        // Cancelled so that a posted check cannot run after the view reference has been cleared.
        handler.removeCallbacks(delayedCheck)

        playerView.viewTreeObserver?.run {
            removeOnScrollChangedListener(this@ScrollVisibilityAutoPlayRule)
            removeOnGlobalLayoutListener(this@ScrollVisibilityAutoPlayRule)
        }
    }
}
