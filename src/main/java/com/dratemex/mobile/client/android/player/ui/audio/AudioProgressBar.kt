/*
 * Audio progress bar that starts hidden and is hidden again on each bind. bind seeds max and
 * progress from the player's playhead position and content duration, then registers a
 * ViewEventListener with code 2 for telemetry updates. Its width switches between two dimension
 * resources depending on the remaining time. Visibility and width are driven from outside through
 * the companion functions.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ProgressBar

import com.dratemex.mobile.client.android.analytics.ViewEventListener
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.DimenResources
import com.dratemex.mobile.client.android.player.ui.PlayerBindable

import java.util.concurrent.TimeUnit

open class AudioProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs), PlayerBindable {

    /**
     * Pixel widths are read from dimension resources once and truncated to Int.
     */
    private val widthGte10Min: Int
    private val widthLte10Min: Int
    private val playbackListener = ViewEventListener(this, 2)

    init {
        widthGte10Min = resources.getDimension(DimenResources.progress_bar_width_gte_10_mins).toInt()
        widthLte10Min = resources.getDimension(DimenResources.progress_bar_width_lte_10_mins).toInt()
        visibility = GONE
    }

    companion object {
        @JvmStatic
        fun applyVisibility(progressBar: AudioProgressBar, visibility: Int) =
            progressBar.setVisibilityTo(visibility)

        @JvmStatic
        fun applyRemainingTime(progressBar: AudioProgressBar, mRemainingTime: Long) =
            progressBar.setWidthBasedOnRemainingTime(mRemainingTime)
    }

    private fun setVisibilityTo(newVisibility: Int) {
        visibility = newVisibility
    }

    /**
     * toMinutes truncates: 10 min 59 s left converts to 10, which is not above 10, so the narrower
     * width applies; 11 min 0 s gives 11 and the wider width.
     */
    private fun setWidthBasedOnRemainingTime(remainingTime: Long) {
        when {
            // If remaining time is greater than 10 min
            TimeUnit.MILLISECONDS.toMinutes(remainingTime) > 10 -> {
                setWidthTo(widthGte10Min)
            }
            else -> {
                setWidthTo(widthLte10Min)
            }
        }
    }

    private fun setWidthTo(width: Int) {
        // The view must already have layout params; reassigning them is what makes the new width
        // take effect.
        val params: ViewGroup.LayoutParams = this.layoutParams
        params.width = width
        this.layoutParams = params
    }

    final override fun bind(player: VDMSPlayer?) {
        player?.run {
            (this as VDMSPlayerImpl).removeTelemetryListener(playbackListener)
        }

        // Hidden on every bind; within this class only applyVisibility makes it visible again.
        visibility = GONE

        player?.run {
            (this as VDMSPlayerImpl)
        }?.let {
            val currentPosition = it.playheadPosition
            val duration = it.contentDuration
            // With no position and no duration, max becomes 1 rather than 0, so the bar shows
            // empty instead of an empty range.
            if (currentPosition == 0L && duration == 0L) {
                this.max = 1
                this.progress = 0
            } else {
                // Millisecond values are narrowed to Int; for example, a 90000 ms duration with a
                // 30000 ms position fills one third of the bar.
                this.max = duration.toInt()
                this.progress = currentPosition.toInt()
            }
        }

        player?.run {
            (this as VDMSPlayerImpl).addTelemetryListener(playbackListener)
        }
    }
}
