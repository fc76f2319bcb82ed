/*
 * Text view for skippable ads that each bind resets to hidden and empty, leaving later text and
 * visibility to a ViewPlayTimeUpdater listening to the bound player's play time.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * @description Text view shown for skippable ads; the bound player updates it through a
 * [ViewPlayTimeUpdater].
 */
class SkippableAdControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : AppCompatTextView(context, attrs, defStyleAttr), PlayerBindable {
    @JvmField
    var player: VDMSPlayer? = null
    private val playerListener = ViewPlayTimeUpdater(this, 3)

    override fun bind(player: VDMSPlayer?) {
        setBackgroundColor(getContext().getColor(ResourceColors.vdms_play_orb_color))
        setTextColor(getContext().getColor(ResourceColors.skip_ad_text_color))

        // The listener leaves the old player before the reset, so the old player no longer feeds
        // this view.
        this.player?.removePlayTimeListener(playerListener)
        this.visibility = GONE
        this.text = ""
        this.player = player
        this.player?.addPlayTimeListener(playerListener)
    }
}
