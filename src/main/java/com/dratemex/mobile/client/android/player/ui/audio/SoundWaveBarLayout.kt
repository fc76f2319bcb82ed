/*
 * Shows four sound wave bars that animate together. The layout also watches the bound player's
 * telemetry. Construction inflates the bars, gives each bar's animator its own duration, groups
 * the four in one animator set and hides the layout. showLayout makes it visible and starts or
 * resumes the set, while hideLayout only hides it and leaves the animators running. Binding moves
 * the analytics listener to the new player, and detaching cancels the set.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dratemex.mobile.client.android.analytics.ViewEventListener
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.LayoutIds
import com.dratemex.mobile.client.android.player.ui.PlayerBindable

class SoundWaveBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), PlayerBindable {

    companion object {
        @JvmStatic
        fun showLayout(layout: SoundWaveBarLayout) {
            layout.setVisibilityTo(View.VISIBLE)
            // A set that has never started is started here, a paused one is resumed, and a running
            // one is left as is.
            if (!layout.barAnimatorSet.isStarted) {
                layout.barAnimatorSet.start()
            } else if (layout.barAnimatorSet.isPaused) {
                layout.barAnimatorSet.resume()
            }
        }

        @JvmStatic
        fun hideLayout(layout: SoundWaveBarLayout) {
            layout.setVisibilityTo(View.GONE)
        }
    }

    /**
     * Each lookup runs on first access. Init inflates the layout before touching the bars, so the
     * ids can be found.
     */
    private val soundWaveBar1 by lazy(SoundWaveBarFinder(this, 0))
    private val soundWaveBar2 by lazy(SoundWaveBarFinder(this, 1))
    private val soundWaveBar3 by lazy(SoundWaveBarFinder(this, 2))
    private val soundWaveBar4 by lazy(SoundWaveBarFinder(this, 3))
    val barAnimatorSet = AnimatorSet()
    private val analyticsListener = ViewEventListener(this, 5)
    private var boundPlayer: VDMSPlayerImpl? = null

    init {
        setupUi(LayoutIds.soundwave_bars_layout)
        // Each setter passes its value to that bar's animator, so the four bars move at different
        // speeds.
        soundWaveBar1.animationDurationMs = 500L
        soundWaveBar2.animationDurationMs = 750L
        soundWaveBar3.animationDurationMs = 1000L
        soundWaveBar4.animationDurationMs = 1250L

        // The four animators start at the same moment whenever the set starts.
        barAnimatorSet.playTogether(soundWaveBar1.getAnimator,
                soundWaveBar2.getAnimator,
                soundWaveBar3.getAnimator,
                soundWaveBar4.getAnimator)

        setVisibilityTo(View.GONE)
    }

    private fun setVisibilityTo(visibility: Int) {
        this.visibility = visibility
    }

    private fun setupUi(layout: Int) {
        inflate(context, layout, this)
    }

    override fun bind(player: VDMSPlayer?) {
        // Removing the listener before adding it means binding the same player twice does not
        // register it twice. A null player hides the layout and leaves the previous player.
        analyticsListener.let {
            boundPlayer?.removeTelemetryListener(it)
            // Every bind hides the layout, not only a null one, and it stays hidden until
            // showLayout is called.
            setVisibilityTo(View.GONE)
            // The player must be null or a VDMSPlayerImpl; any other VDMSPlayer makes this cast
            // throw.
            boundPlayer = player as VDMSPlayerImpl?
            boundPlayer?.addTelemetryListener(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops all four bar animators together once the view leaves the window.
        barAnimatorSet.cancel()
    }
}
