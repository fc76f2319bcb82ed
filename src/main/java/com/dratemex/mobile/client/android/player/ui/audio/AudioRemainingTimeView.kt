/*
 * Countdown label built on PlayTimeControlView that shows the time left as a minus sign followed
 * by a formatted remaining duration. It starts hidden and is hidden again on each bind. Binding
 * registers a ViewEventListener with code 3 on the player, alongside whatever the superclass bind
 * does. Within this class, visibility returns only through applyVisibility.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet

import com.dratemex.mobile.client.android.analytics.ViewEventListener
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayTimeControlView

class AudioRemainingTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : PlayTimeControlView(context, attrs) {

    private val playbackListener2 = ViewEventListener(this, 3)

    companion object {
        @JvmStatic
        fun applyVisibility(view: AudioRemainingTimeView, visibility: Int) =
            view.setVisibilityTo(visibility)
    }

    init {
        // Repeated in onConfigurationChanged, so it runs at creation and after every configuration
        // change.
        androidx.versionedparcelable.a.H(this)
        visibility = GONE
    }

    private fun setVisibilityTo(visibility: Int) {
        this.visibility = visibility
    }

    override fun bind(player: VDMSPlayer?) {
        // The superclass bind runs first; this class then re-registers its own listener on the
        // same player.
        super.bind(player)
        player?.run {
            (this as VDMSPlayerImpl).removeTelemetryListener(playbackListener2)
        }

        visibility = GONE

        player?.run {
            (this as VDMSPlayerImpl).addTelemetryListener(playbackListener2)
        }
    }

    /**
     * While the position is zero or negative the label is blank. Otherwise remaining = total -
     * current; for example, 300000 - 60000 = 240000 ms, which is formatted and prefixed with "- ".
     */
    override fun updateTime(currentTime: Long, totalTime: Long) {
        if (currentTime <= 0) {
            text = ""
            return
        } else {
            val remainingTime: Long = totalTime - currentTime
            text = "- ${ androidx.compose.foundation.draganddrop.a.z(remainingTime) }"
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        androidx.versionedparcelable.a.H(this)
    }
}
