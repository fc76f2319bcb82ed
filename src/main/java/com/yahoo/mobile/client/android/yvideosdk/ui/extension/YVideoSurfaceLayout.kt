/*
 * A VideoSurfaceLayout that sizes the surface from the current media item's aspect ratio. After a
 * player is bound, and on each period change, it derives the size again from that item. Size
 * requests from outside are applied only while no break is current.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.VideoSurfaceLayout
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

class YVideoSurfaceLayout : VideoSurfaceLayout {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun setSize(width: Int, height: Int, scaleMode: Int) {
        // Size requests pass only when there is no current break, and their scale mode is always
        // replaced by 1.
        if ((player as VDMSPlayerImpl?)?.currentBreak == null) {
            super.setSize(width, height, 1)
        }
    }

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        updateSizeForItem((player as VDMSPlayerImpl?)?.currentMediaItem)
    }

    override fun onPeriodChanged(windowIndex: Int, mediaItem: MediaItem?, adItem: BreakItem?) {
        super.onPeriodChanged(windowIndex, mediaItem, adItem)
        if (player != null) {
            updateSizeForItem((player as VDMSPlayerImpl).currentMediaItem)
        }
    }

    override fun updateSizeForItem(mediaItem: MediaItem?) {
        if (mediaItem is SapiMediaItem) {
            val aspectRatio = mediaItem.aspectRatio
            // A zero ratio returns early and keeps the previous size, which also avoids dividing
            // by zero.
            if (aspectRatio == 0F) {
                return
            }
            // scale the video to fit width and use aspect ratio to get the height
            super.setSize(1920, (1 / aspectRatio * 1920).toInt(), 0)
        } else {
            // If not a SapiMediaItem, use the default size
            scaleMode = 0
            aspectHeight = 9
            aspectWidth = 16
            requestLayout()
        }
    }
}
