/*
 * Turns double taps into relative seeks on a bound player and drives the seek animation overlay.
 * Touches go to a GestureDetector built with DoubleTapGestureListener only while double-tap
 * seeking is enabled and the content isn't live. handleTapState takes a left-half or right-half
 * tap area, posts a HideChromeEvent, lets the overlay count and animate the tap, and seeks by
 * minus or plus seekSeconds. The seek amount is read from XML in init and copied into the overlay
 * in onFinishInflate. That same step wires the overlay's listener so the overlay is shown while
 * seeking and hidden afterwards.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dratemex.mobile.client.android.analytics.events.player.HideChromeEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import java.util.concurrent.TimeUnit

/**
 * A bindable FrameLayout component that implements double tap to seek functionality for VDMSPlayer.
 */
class DoubleTapToSeekView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), PlayerBindable, PlayerExtension, PlayerUiHook,
        DoubleTapTappedAreaDispatcher, DimensionProvider {

    private val animationOverlayLazy: Lazy<DoubleTapToSeekAnimationOverlay> = lazy {
        findViewById(ViewIds.doubleTapToSeekAnimationOverlay)
    }

    private val gestureDetectorLazy: Lazy<GestureDetector> = lazy {
        GestureDetector(context, DoubleTapGestureListener(this, this))
    }

    private val uiTelemetryManagerLazy: Lazy<ListenerHolder> = lazy {
        ListenerHolder()
    }

    /**
     * A single instance lives for the view's lifetime, so bind always removes exactly the object
     * it added.
     */
    private val playerListener = DoubleTapTelemetryListener(this)

    private val gestureDetector: GestureDetector
        by gestureDetectorLazy

    private val animationOverlay: DoubleTapToSeekAnimationOverlay
        by animationOverlayLazy

    private val uiTelemetryManager: ListenerHolder
            by uiTelemetryManagerLazy

    private var seekSeconds: Int = 10

    var player: VDMSPlayer? = null

    var state = DoubleTapToSeekState.ENABLED

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.DoubleTapToSeekView)
            // The default is 10 seconds when the attribute is absent.
            seekSeconds = a.getInt(
                    StyleableAttrs.DoubleTapToSeekView_seekSeconds, 10)
            a.recycle()
        } else {
            seekSeconds = 10
        }
    }

    /**
     * Every bound player is cast to VDMSPlayerImpl, so it must be one. Detaching from the previous
     * player first stops it from reporting here, and binding null only detaches.
     */
    override fun bind(player: VDMSPlayer?) {
        this.player?.let { (it as VDMSPlayerImpl).removeTelemetryListener(playerListener) }
        this.player = player
        this.player?.let { (it as VDMSPlayerImpl).addTelemetryListener(playerListener) }
    }

    override fun handleTapState(eventState: com.yahoo.uda.yi13n.DoubleTapState) {
        // Only ViewTapAreaHolder states are handled. The chrome is hidden first, and a tap area
        // that is neither half does nothing further.
        if (eventState is ViewTapAreaHolder) {
            player?.let { (it as VDMSPlayerImpl).postTelemetryEvent(HideChromeEvent()) }
            eventState.viewTapArea.let { tapArea ->
                when (tapArea) {
                    is LeftHalf -> {
                        animationOverlay.showTap(tapArea)
                        seekBy(-seekSeconds)
                    }
                    is RightHalf -> {
                        animationOverlay.showTap(tapArea)
                        seekBy(seekSeconds)
                    }
                }
            }
        }
    }

    /**
     * The target is clamped to [0, contentDuration] in milliseconds. With seconds = -10 and
     * playhead 5,000, the target -5,000 becomes 0. With seconds = 10, playhead 55,000 and duration
     * 60,000, the target 65,000 becomes 60,000. The scrub notification goes out before the seek
     * and carries the unclamped target. Nothing happens without a player.
     */
    fun seekBy(seconds: Int) {
        player?.let { player ->
            (player as VDMSPlayerImpl).getPlayheadPosition().let { currentPlayhead ->
                val newPlayhead = currentPlayhead + TimeUnit.SECONDS.toMillis(seconds.toLong())
                uiTelemetryManager.notifyPlaybackScrubbed(
                        player, SystemClock.elapsedRealtime(), player.getPlayheadPosition(), newPlayhead,
                        ScrubEventType.DOUBLE_TAP)

                if (newPlayhead <= 0) {
                    player.seekTo(0)
                } else if (newPlayhead >= player.contentDuration) {
                    player.seekTo(player.contentDuration)
                } else {
                    player.seekTo(newPlayhead)
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The children exist at this point, so the overlay lookup succeeds. seekSeconds was
        // already read in init, so it is ready to copy.
        animationOverlay.also {
            it.seekListener = object: SecondsViewSeekListener {
                override fun seeking() {
                    animationOverlay.visibility = View.VISIBLE
                }

                override fun seeked() {
                    animationOverlay.visibility = View.GONE
                }
            }
            it.seekSeconds = seekSeconds
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Liveness is checked twice: once through the player flag and once through the current
        // media item. A null player still uses the detector. When the detector is not used,
        // FrameLayout's default touch handling applies.
        val useGestureDetector = DoubleTapToSeekState.ENABLED == state
                && (player == null || !(player as VDMSPlayerImpl).isLiveContent)
                && !((player as VDMSPlayerImpl?)?.currentMediaItem?.isLive() ?: false)
        return if (useGestureDetector) {
            gestureDetector.onTouchEvent(event)
        } else {
            super.onTouchEvent(event)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    enum class DoubleTapToSeekState {
        ENABLED,
        DISABLED
    }
}
