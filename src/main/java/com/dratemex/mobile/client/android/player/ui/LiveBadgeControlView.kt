package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

/**
 * Badge that is visible only while live content is playing outside a break.
 */
open class LiveBadgeControlView @JvmOverloads constructor(context: Context,
                                                                     attrs: AttributeSet? = null,
                                                                     defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr), PlayerBindable {

    var player: VDMSPlayer? = null
    var liveFlag = false
    /**
     * Live state is checked again on each play time tick and when playback runs (the dispatch
     * kinds that serve this view).
     */
    private val stateListener = ViewPlayTimeUpdater(this, 0)
    private val liveListener = PlayerEventAdapter(this, 1)

    /**
     * Reads this.player rather than the parameter, and shows the badge as not live when it is
     * null.
     */
    fun updateLiveState(player: VDMSPlayer) {
        (player as VDMSPlayerImpl).currentMediaItem

        val livePlayer = this.player as VDMSPlayerImpl?

        val isLive = livePlayer?.let {
            it.playbackHasBegun && it.isLiveContent && !it.isInBreak()
        } ?: false

        // The default label is set only while the text is empty, so text given in the layout
        // stays.
        if (isLive && TextUtils.isEmpty(text)) {
            // Let's assume we aren't playing content for a new language that won't render in this
            // font, and apply defaults only if developer hasn't specified content explicitly.
            setText(resources.getString(R.string.vdms_acc_live))
        }

        // Apply background
        setBackgroundResource(R.drawable.vdms_live_background)

        visibility = if (isLive)
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * Listeners move from the old player to the new one. A null argument only hides the badge and
     * leaves this.player unchanged.
     */
    final override fun bind(player: VDMSPlayer?) {
        this.player?.let {
            (it as VDMSPlayerImpl).removePlayTimeListener(stateListener)
            it.removePlaybackEventListener(liveListener)
        }

        // Kept visible in the layout editor so it can be previewed.
        if (!isInEditMode) {
            visibility = View.GONE
        }

        player ?: return
        this.player = player

        val impl = player as VDMSPlayerImpl
        liveFlag = impl.isLiveContent
        updateLiveState(player)

        impl.addPlayTimeListener(stateListener)
        impl.addPlaybackEventListener(liveListener)
    }
}
