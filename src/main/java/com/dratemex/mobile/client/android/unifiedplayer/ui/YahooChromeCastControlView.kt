/*
 * A cast control view that attaches to a player only when that player's current media item is a
 * SapiMediaItem marked castable. In every other case, including a null player, it binds the base
 * view to null.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet

import androidx.mediarouter.R

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.ChromeCastControlView
import com.dratemex.mobile.client.android.player.ui.PlayerBindable
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

open class YahooChromeCastControlView : ChromeCastControlView, PlayerBindable {

    /**
     * The default style attribute is the media route button style.
     */
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, R.attr.mediaRouteButtonStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Declared final, so subclasses cannot skip the castability check before the base bind.
     */
    final override fun bind(player: VDMSPlayer?) {
        val item: MediaItem<*, *, *, *, *, *>? = player?.getCurrentMediaItem()
        if(item is SapiMediaItem &&
                item.isCastable) {
            super.bind(player)
        } else {
            super.bind(null)
        }
    }

}
