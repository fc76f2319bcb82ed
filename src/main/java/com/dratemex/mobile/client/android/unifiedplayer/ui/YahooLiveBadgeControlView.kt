/*
 * Text badge that shows a live label while live content is playing, then hides itself. It listens
 * to playback events and play time on the bound player. It also registers with the sibling
 * ControlsLayout of content type 0 as a visibility listener. Showing is driven by
 * updateVisibility, which makes the badge opaque and schedules hideTask 5000 ms later on the
 * main-thread handler. setCaptionsEnabled fades the badge in or out in 250 ms steps. The
 * liveVisible flag is shared by these paths so updateVisibility does not re-show the badge and
 * restart the timer while it is already marked visible.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.SafeRunnableTask
import com.dratemex.mobile.client.android.player.ui.CaptionController
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.dratemex.mobile.client.android.player.ui.DrawableIds
import com.dratemex.mobile.client.android.player.ui.PlayerBindable
import com.dratemex.mobile.client.android.player.ui.PlayerEventAdapter
import com.dratemex.mobile.client.android.player.ui.ResourceStrings
import com.dratemex.mobile.client.android.player.ui.ViewPlayTimeUpdater
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData

class YahooLiveBadgeControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr),
    PlayerBindable,
    CaptionController {

    var player: VDMSPlayer? = null

    private val stateListener = PlayerEventAdapter(this, 9)
    private val cueListener = ViewPlayTimeUpdater(this, 4)

    /**
     * Teardown runs before the null check, so binding null fully detaches the badge and leaves it
     * GONE. A non-null player is then attached and shown through updateVisibility.
     */
    override fun bind(player: VDMSPlayer?) {
        (this.player as VDMSPlayerImpl?)?.removePlaybackEventListener(stateListener)
        (this.player as VDMSPlayerImpl?)?.removePlayTimeListener(cueListener)

        // Requires the view to already have a ViewGroup parent, or the cast throws.
        val parent = parent as ViewGroup
        // first sibling controls layout with content type 0
        val controlsLayout = parent.children.find { it is ControlsLayout && it.contentType == 0 } as? ControlsLayout
        controlsLayout?.visibilityListeners?.remove(this@YahooLiveBadgeControlView)
        // Cancels any pending hide from the previous player so it cannot hide the badge for the
        // new one.
        handler.removeCallbacks(hideTask)
        liveVisible = false
        if (!isInEditMode) {
            // Skipped in edit mode so the badge stays visible in the layout preview.
            isGone = true
        }

        this.player = player ?: return
        controlsLayout?.visibilityListeners?.add(this@YahooLiveBadgeControlView)
        updateVisibility(player)
        (player as VDMSPlayerImpl).addPlaybackEventListener(stateListener)
        player.addPlayTimeListener(cueListener)
    }

    /**
     * Set when updateVisibility has shown the badge, or when a chrome label was faded out. Cleared
     * when a fade-in happens or the content is not live.
     */
    private var liveVisible = false
    private val hideTask = SafeRunnableTask(this, 7)

    /**
     * Does nothing unless isLive(). It plays a 250 ms fade from opaque to transparent, then
     * becomes INVISIBLE when show is false, which keeps its layout space.
     */
    fun updateBadge(show: Boolean) {
        if (isLive()) {
            text = context.getString(ResourceStrings.vdms_acc_live)
            val anim: Animation = AlphaAnimation(1F, 0F)
            anim.duration = 250L
            startAnimation(anim)
            isInvisible = !show
        }
    }
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Caption tracks are ignored; only the enabled flag matters to this badge.
     */
    override fun setCaptionTracks(cues: List<Any?>) { }

    /**
     * When enabled during live playback, the badge fades in over 250 ms unless it is already
     * visible. It also resets liveVisible so a later updateVisibility can schedule a new hide.
     */
    override fun setCaptionsEnabled(enabled: Boolean) {
        if (isLive() && enabled) {
            liveVisible = false
            if (!isVisible) {
                val anim: Animation = AlphaAnimation(0F, 1F)
                anim.duration = 250L
                startAnimation(anim)
                isVisible = true
            }
        } else {
            // only a "chrome" live label fades out with the controls
            val chromeless = if (player != null) {
                val mediaItem = (player as VDMSPlayerImpl).currentMediaItem
                val metadata = mediaItem?.metaData
                if (metadata != null && metadata is SapiMetaData) {
                    metadata.liveLabel == "chrome"
                } else {
                    false
                }
            } else {
                false
            }
            if (chromeless) {
                liveVisible = true
                if (!isInvisible) {
                    val anim: Animation = AlphaAnimation(1F, 0F)
                    anim.duration = 250L
                    startAnimation(anim)
                    isInvisible = true
                }
            }
        }
    }

    /**
     * Live means a bound player whose playback has begun, whose content is live, and which is not
     * in a break. All four checks are needed.
     */
    private fun isLive(): Boolean {
        return player != null &&
            (player as VDMSPlayerImpl).playbackHasBegun &&
            (player as VDMSPlayerImpl).isLiveContent &&
            !(player as VDMSPlayerImpl).isInBreak()
    }

    /**
     * The player argument is only null-checked; isLive() reads the bound field, which bind sets
     * before calling this.
     */
    fun updateVisibility(player: VDMSPlayer?) {
        player ?: return

        if (isLive() && getText().isEmpty()) {
            text = resources.getString(ResourceStrings.vdms_acc_live)
        }
        background = context.getDrawable(DrawableIds.vdms_live_background)
        // Example: live content with liveVisible false makes the badge opaque and sets the flag.
        // The callback is removed before postDelayed, so at most one hideTask is pending 5000 ms
        // later. If liveVisible is already true, only the text and background are refreshed.
        if (isLive() && !liveVisible) {
            isVisible = true
            alpha = 1F
            liveVisible = true
            handler.removeCallbacks(hideTask)
            handler.postDelayed(hideTask, 5000)
        } else if (!isLive()) {
            // For non-live content, alpha 0 hides the badge without changing its visibility state.
            alpha = 0F
            liveVisible = false
        }
    }
}
