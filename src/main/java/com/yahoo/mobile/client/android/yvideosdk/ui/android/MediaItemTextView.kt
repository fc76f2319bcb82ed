package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.MediaItemListener
import com.dratemex.mobile.client.android.player.ui.PlayerEventAdapter

/**
 * TextView control that shows the contents of the current [MediaItem] of a bound player
 * and updates its text whenever the item changes.
 *
 * Call [bind] with a player to subscribe to its events; this also removes an earlier
 * subscription of this view from that same player.
 *
 */
abstract class MediaItemTextView : AppCompatTextView,
    MediaItemListener {

    /**
     * @see View.View
     */
    constructor(context: Context) : super(context)

    /**
     * @see View.View
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * @see View.View
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private val playerListener = PlayerEventAdapter(this, 11)

    private var boundPlayer: VDMSPlayer? = null

    abstract fun updateForItem(item: MediaItem<*, *, *, *, *, *>?)

    final override fun onMediaItemChanged(item: MediaItem<*, *, *, *, *, *>?) {
        updateForItem(item)
    }

    /**
     * Removes this view's listener before adding it again, so repeated bind calls to the same
     * player never register it twice.
     */
    final override fun bind(player: VDMSPlayer?) {
        boundPlayer?.removePlaybackEventListener(playerListener)
        player?.removePlaybackEventListener(playerListener)
        boundPlayer = player
        if (player == null) {
            return
        }
        player.let {
            player.addPlaybackEventListener(playerListener)
            // Shows the player's current item right away instead of waiting for the next change
            // event.
            updateForItem(player.currentMediaItem)
        }
    }
}
