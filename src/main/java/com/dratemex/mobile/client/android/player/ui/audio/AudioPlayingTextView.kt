/*
 * Text label for the audio player that starts out showing the listen string. Once bound, it
 * registers a ViewEventListener created with this view and code 1 as a telemetry listener on the
 * player. The companion applyTextTo lets outside code swap the displayed string resource.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.dratemex.mobile.client.android.analytics.ViewEventListener
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerBindable
import com.dratemex.mobile.client.android.player.ui.ResourceStrings

class AudioPlayingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), PlayerBindable {

    private val playbackListener = ViewEventListener(this, 1)

    companion object {
        @JvmStatic
        fun applyTextTo(view: AudioPlayingTextView, stringId: Int) = view.setTextTo(stringId)
    }

    init {
        // The same call is repeated in onConfigurationChanged, so it runs at creation and again
        // after every configuration change.
        androidx.versionedparcelable.a.H(this)
        setTextTo(ResourceStrings.vdms_listen_text)
    }

    private fun setTextTo(stringId: Int) {
        setText(stringId)
    }

    /**
     * Remove-then-add keeps a single registration when the same player is bound repeatedly. A null
     * player leaves all listeners untouched.
     */
    override fun bind(player: VDMSPlayer?) {
        player?.run {
            (this as VDMSPlayerImpl).removeTelemetryListener(playbackListener)
        }
        player?.run {
            (this as VDMSPlayerImpl).addTelemetryListener(playbackListener)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        androidx.versionedparcelable.a.H(this)
    }
}
