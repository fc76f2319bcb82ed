/*
 * Label showing the current media item's total duration, filled either on bind from the player's
 * current item or later through onMediaItemChanged. Both paths format the metadata duration the
 * same way and fall back to an empty string when the item or its duration is missing. Binding also
 * re-registers a ViewEventListener with code 4 and makes the label visible. applyVisibility lets
 * outside code hide or show it.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.dratemex.mobile.client.android.analytics.ViewEventListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.MediaItemListener
import com.dratemex.mobile.client.android.player.ui.PlayerBindable

class AudioTotalDurationView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs), PlayerBindable, MediaItemListener {

    private val playbackListener = ViewEventListener(this, 4)

    init {
        androidx.versionedparcelable.a.H(this)
    }

    companion object {
        @JvmStatic
        fun applyVisibility(view: AudioTotalDurationView, visibility: Int) =
            view.setVisibilityTo(visibility)
    }

    private fun setTextTo(text: String) {
        setText(text)
    }

    private fun setVisibilityTo(visibility: Int) {
        this.visibility = visibility
    }

    /**
     * A null item or a missing duration clears the text instead of keeping the previous duration.
     */
    override fun onMediaItemChanged(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        val mediaDurationString = mediaItem?.metaData?.duration?.toLong()?.let {
            androidx.compose.foundation.draganddrop.a.A(it, context)
        } ?: ""
        setTextTo(mediaDurationString)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        androidx.versionedparcelable.a.H(this)
    }

    override fun bind(player: VDMSPlayer?) {
        player?.run {
            (this as VDMSPlayerImpl).removeTelemetryListener(playbackListener)
        }
        // Reads the duration straight from the player, so the text is set at bind time without
        // waiting for an onMediaItemChanged call.
        val mediaDurationString = player?.run {
            currentMediaItem?.metaData?.duration?.toLong()?.let {
                androidx.compose.foundation.draganddrop.a.A(it, context)
            }
        } ?: ""
        setTextTo(mediaDurationString)

        player?.run {
            (this as VDMSPlayerImpl).addTelemetryListener(playbackListener)
        }

        // Made visible on every bind, even when a null player leaves the text empty.
        visibility = VISIBLE
    }
}
