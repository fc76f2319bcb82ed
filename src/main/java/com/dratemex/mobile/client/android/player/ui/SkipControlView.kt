/*
 * Turns the bound player's playhead by a fixed number of milliseconds on each click; the amount
 * comes from the skipAmountMS XML attribute and defaults to 0. bind moves one listener from the
 * old player to the new one and then recomputes visibility. The view stays GONE with no player,
 * for live content, or once marked permanently invisible. The setVisibility override also blocks
 * outside callers from showing it during live content.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.player.VDMSPlayer

class SkipControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : AppCompatImageView(context, attrs, defStyleAttr), PlayerBindable {

    private var skipAmountMs: Long = 0
    var player: VDMSPlayer? = null
    private val stateHolder = ListenerHolder()

    private val playerListener = SwitchableContentListener(this, 1)

    private var permanentlyInvisible = false

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.SkipControlView)
        try {
            setSkipAmountMS(styledAttributes.getInt(StyleableAttrs.SkipControlView_skipAmountMS, ZERO_VALUE).toLong())
        } finally {
            styledAttributes.recycle()
        }

        // Seeks to playhead plus skipAmountMs, so a negative amount skips back; with no bound
        // player the click does nothing.
        setOnClickListener {
            player?.seekTo(player!!.playheadPosition + this.skipAmountMs)
        }
    }

    override fun bind(player: VDMSPlayer?) {
        this.player?.removePlayerListener(playerListener)
        this.player = player
        this.player?.addPlayerListener(playerListener)
        updateVisibility()
    }

    fun updateVisibility() {
        // Calls super.setVisibility directly, bypassing this class's own override below.
        if (player == null || permanentlyInvisible) {
            super.setVisibility(GONE)
        } else {
            super.setVisibility(if (player!!.isLiveContent) GONE else VISIBLE)
        }
    }

    fun getSkipAmountMS(): Long {
        return skipAmountMs
    }

    /**
     * Only records the flag; it takes effect at the next updateVisibility call, such as the one in
     * bind.
     */
    fun setPermanentlyInvisible(invisible: Boolean) {
        permanentlyInvisible = invisible
    }

    fun setSkipAmountMS(amount: Long) {
        this.skipAmountMs = amount
    }

    /**
     * A VISIBLE request becomes GONE while the bound player is live; other values pass through
     * unchanged, and permanentlyInvisible is not checked here.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE && player?.isLiveContent == true) {
            super.setVisibility(GONE)
        } else {
            super.setVisibility(visibility)
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
