/*
 * Acts either as a fan-out over a set of telemetry listeners or as a binder that updates one
 * audio-player view, chosen by the type code given at construction. The no-argument constructor
 * builds the set with an EventLogger already in it, and the view constructor stores the view.
 * onEvent switches on type, casts target to the matching class and reacts only to the event
 * classes named in that branch.
 */
package com.dratemex.mobile.client.android.analytics

import android.view.View

import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayingTextView
import com.dratemex.mobile.client.android.player.ui.audio.AudioProgressBar
import com.dratemex.mobile.client.android.player.ui.audio.AudioRemainingTimeView
import com.dratemex.mobile.client.android.player.ui.audio.AudioTotalDurationView
import com.dratemex.mobile.client.android.player.ui.audio.SoundWaveBarLayout
import com.dratemex.mobile.client.android.player.ui.StringIds

import java.util.concurrent.CopyOnWriteArraySet

class ViewEventListener : TelemetryListener {

    val type: Int /* 0 = listener set, 1 = AudioPlayingTextView, 2 = AudioProgressBar, 3 = AudioRemainingTimeView, 4 = AudioTotalDurationView, other = SoundWaveBarLayout */
    /**
     * A CopyOnWriteArraySet for type 0, otherwise a View whose class must match type, or the cast
     * in onEvent throws ClassCastException.
     */
    val target: Any

    constructor() {
        this.type = 0
        // The set ignores duplicates, and its iterator walks a snapshot, so listeners added or
        // removed during a fan-out do not disturb that pass.
        this.target = CopyOnWriteArraySet<TelemetryListener>().apply { add(EventLogger()) }
    }

    /** The listener set of type 0, which the player registers its telemetry listeners with. */
    @Suppress("UNCHECKED_CAST")
    val listeners: CopyOnWriteArraySet<TelemetryListener>
        get() = target as CopyOnWriteArraySet<TelemetryListener>

    /**
     * No listener set is created here, so the listeners getter must not be read on such an
     * instance.
     */
    constructor(target: View, type: Int) {
        this.type = type
        this.target = target
    }

    override fun onEvent(event: TelemetryEvent?) {
        when (type) {
            0 -> {
                // Only this branch drops null events explicitly; in the view branches a null
                // matches no is check and changes nothing.
                event?.let {
                    target.let {
                        (it as CopyOnWriteArraySet<TelemetryListener>)
                    }.forEach {
                        it.onEvent(event)
                    }
                }

                return
            }
            1 -> {
                //1 = AudioPlayingTextView

                val target = target as AudioPlayingTextView

                // Playing shows the playing text; pause and completion switch back to the listen
                // text.
                if (event is PlayingEvent) {
                    AudioPlayingTextView.applyTextTo(target, StringIds.vdms_playing_text)
                } else if (event is PauseRequestedEvent || event is VideoCompletedEvent) {
                    AudioPlayingTextView.applyTextTo(target, StringIds.vdms_listen_text)
                }

                return
            }
            2 -> {
                //AudioProgressBar
                val target = target as AudioProgressBar

                if (event is PlayingEvent) {
                    AudioProgressBar.applyVisibility(target, View.VISIBLE)
                } else if (event is VideoCompletedEvent) {
                    AudioProgressBar.applyVisibility(target, View.GONE)
                } else if (event is VideoProgressEvent) {
                    AudioProgressBar.applyVisibility(target, View.VISIBLE)

                    val e = event
                    val elapsed = e.currentPositionMs
                    val total = e.durationMs
                    // Remaining time is total minus elapsed, e.g. 180000 ms total and 60000 ms
                    // elapsed gives 120000 ms.
                    AudioProgressBar.applyRemainingTime(target, total - elapsed)
                    // Only when both are zero does the bar get max 1 and progress 0, avoiding a
                    // max of 0; otherwise both take the millisecond values, cut to 32 bits by
                    // toInt.
                    if (elapsed == 0L && total == 0L) {
                        target.max = 1
                        target.progress = 0
                    } else {
                        target.max = (total.toInt()).toInt()

                        target.progress = (elapsed.toInt()).toInt()
                    }
                }

                return
            }
            3 -> {
                //AudioRemainingTimeView

                val target = (target as AudioRemainingTimeView)
                if (event is PlayingEvent) {
                    AudioRemainingTimeView.applyVisibility(target, View.VISIBLE)
                } else if (event is VideoProgressEvent) {
                    // Position and duration are passed in milliseconds unchanged.
                    target.updateTime(event.currentPositionMs, event.durationMs)
                } else if (event is VideoCompletedEvent) {
                    AudioRemainingTimeView.applyVisibility(target, View.GONE)
                }

                return
            }
            4 -> {
                //AudioTotalDurationView

                val target = (target as AudioTotalDurationView)
                // The total duration is hidden while playing or progressing and on error, and
                // shown when the media is prepared or completed.
                if (event is PlayingEvent) {

                    AudioTotalDurationView.applyVisibility(target, View.GONE)
                } else if (event is VideoProgressEvent) {
                    AudioTotalDurationView.applyVisibility(target, View.GONE)
                } else if (event is VideoPreparedEvent || event is VideoCompletedEvent) {
                    AudioTotalDurationView.applyVisibility(target, View.VISIBLE)
                } else if (event is VideoErrorEvent) {
                    AudioTotalDurationView.applyVisibility(target, View.GONE)
                }

                return
            }
            else -> {
                //SoundWaveBarLayout
                val target =  target as SoundWaveBarLayout
                // Playing and every progress event call showLayout; a pause only pauses the bar
                // animator, while completion hides the layout and pauses the animator.
                if (event is PlayingEvent) {
                    SoundWaveBarLayout.showLayout(target)
                } else if (event is VideoProgressEvent) {
                    SoundWaveBarLayout.showLayout(target)
                } else if (event is PauseRequestedEvent) {
                    target.barAnimatorSet.pause()
                } else if (event is VideoCompletedEvent) {
                    SoundWaveBarLayout.hideLayout(target)
                    target.barAnimatorSet.pause()
                }

                return
            }
        }

    }
}
