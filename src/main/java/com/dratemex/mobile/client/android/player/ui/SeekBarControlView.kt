package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.media3.common.C
import androidx.media3.common.Timeline
import com.facebook.imagepipeline.cache.h
import com.google.android.exoplayer2.source.hls.k
import com.dratemex.mobile.client.android.player.BasePlayer
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.widget.MarkedSeekBar
import com.dratemex.mobile.client.android.player.ui.widget.PlayerListenerRegistry
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Seek bar bound to one player at a time; rebinding moves its listeners from the old player to the
 * new one.
 */
class SeekBarControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    MarkedSeekBar(context, attrs, defStyleAttr), PlayerBindable {
    @JvmField
    var player: VDMSPlayer? = null
    private val playerListener = ViewPlayTimeUpdater(this, 2)
    @JvmField internal val stateHolder = ListenerHolder()
    val listeners = PlayerListenerRegistry.REGISTRY
    private val qoSEventListener = SeekScrubListener(this)
    private val adBreakListener = PlayerEventAdapter(this, 7)

    @JvmField internal var lastSeekPosition: Long = -1L
    @JvmField internal var lastDuration: Long = -1L
    var accessibilityManager: AccessibilityManager

    init {
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE)
        accessibilityManager = am as AccessibilityManager
        setOnSeekBarChangeListener(SeekBarChangeListener(this))
    }

    private val currentSystemTimeInSec: Long
        get() = System.currentTimeMillis().div(1000)

    /**
     * Listeners are removed from the previous player before the new one is stored, so a rebind
     * never leaves the old player updating this view.
     */
    override fun bind(player: VDMSPlayer?) {
        this.player?.let {
            it.removePlayTimeListener(playerListener)
            (it as VDMSPlayerImpl).bufferAndSeekListeners.unregisterListener(qoSEventListener)
            it.removePlaybackEventListener(adBreakListener)
        }
        //reset seek data
        lastSeekPosition = -1
        // Seek data is reset on every bind, including a bind to null.
        lastDuration = -1

        this.player = player
        // isEnabled is Android framework API that indicates if a user can interact with the view.
        // we will reuse it
        isEnabled = player != null && player.engineState.isActive()
        updateAdBreaks()

        if (player == null) {
            setOnClickListener(null)
        } else {
            // hide the seek bar for live content
            visibility = if (player.isLiveContent) GONE else VISIBLE
            // Since progress is stored as Int so we need to cast the playhead position to
            // Long for normal use and convert to int for initializing the progress bar
            val currentPlayhead = player.playheadPosition
            val contentDuration = player.getContentDuration()
            // The playhead and duration are narrowed to Int because the progress bar holds Int;
            // values above Int.MAX_VALUE milliseconds (about 24.8 days) would wrap.
            updateProgress(currentPlayhead.toInt(), contentDuration.toInt())
            player.addPlayTimeListener(playerListener)
            (player as VDMSPlayerImpl).bufferAndSeekListeners.registerListener(qoSEventListener)
            player.addPlaybackEventListener(adBreakListener)
        }

    }

    /** Applies the bar's current progress and maximum again (its accessibility description). */
    fun updateProgress() = updateProgress(progress, max)

    fun updateProgress(position: Int, duration: Int) {
        // A zero position with zero duration sets max to 1 so the bar shows an empty track instead
        // of a zero-length range.
        if (position == 0 && duration == 0) {
            max = 1
            progress = 0
        } else {
            max = duration
            progress = position
        }

        UIAccessibilityUtil.setTimeRemainingDescription(this, position.toLong(), duration.toLong())
        // notify accessibility services about every 10 seconds of playback
        if (position >= ONE_SECOND_MS && position % TEN_SECONDS_MS <= ONE_SECOND_MS) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }
    }

    /**
     * @description Rebuilds the ad breaks shown on the seek bar for the bound player.
     */
    internal fun updateAdBreaks() {
        val player = this.player
        if (player == null) {
            setAdBreaksManager(null)
            return
        }
        // This cast throws if the bound player is not a BasePlayer.
        val basePlayer = player as BasePlayer

        val adBreaks = if (basePlayer.isPlayerInitialized) {
            // No ad breaks are built while the timeline is empty or while an ad plays.
            if (basePlayer.player.currentTimeline.isEmpty || basePlayer.player.isPlayingAd) {
                null
            } else {

                // the ad groups of the current period: each break's position, and those played
                val pointList: MutableList<Int> = ArrayList()
                val markerList: MutableList<Int> = ArrayList()
                val exoPlayer = basePlayer.player
                val period = exoPlayer.currentTimeline.getPeriod(exoPlayer.currentPeriodIndex, Timeline.Period())
                for (group in 0 until period.adGroupCount) {
                    val timeUs = period.getAdGroupTimeUs(group)
                    if (timeUs == C.TIME_END_OF_SOURCE) continue
                    val positionMs = TimeUnit.MICROSECONDS.toMillis(timeUs).toInt()
                    markerList.add(positionMs)
                    if (period.hasPlayedAdGroup(group)) pointList.add(positionMs)
                }

                h().apply {
                    this.a_6 = markerList
                    this.b_4 = pointList
                }
            }
        } else {
            null

        }

        // A null result clears any previously shown ad-break markers.
        if (adBreaks == null) {
            setAdBreaksManager(null)
        } else {
            val manager = k(adBreaks, 17)
            setAdBreaksManager(manager)
        }

    }


    override fun drawableStateChanged() {
        super.drawableStateChanged()

        // keep the progress drawable fully opaque while the view is disabled
        val progressDrawable = progressDrawable

        // Alpha is forced to fully opaque only while disabled, overriding any dimming the disabled
        // state would apply.
        if (!isEnabled && progressDrawable != null) {
            progressDrawable.alpha = 0xff
        }
    }

    companion object {
        const val ZERO_VALUE = 0
        private val ONE_SECOND_MS = TimeUnit.SECONDS.toMillis(1)
        private val TEN_SECONDS_MS = TimeUnit.SECONDS.toMillis(10)
    }
}
