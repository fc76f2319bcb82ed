/*
 * An image view that, when tapped, seeks the bound player's ExoPlayer to its default position. The
 * constructor reads the icon color and drawable from the view's attributes. Each falls back to the
 * matching theme attribute, then to white or ic_replay, and the drawable is applied in a posted
 * runnable. The view starts hidden, and bind hides it again and moves the ReplayEventListener from
 * the old player's telemetry listeners to the new player's.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * Quick wrapper around an ImageView to support [PlayerBindable].
 *
 * By default, hidden.
 */
internal class ReplayControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr), PlayerBindable {
    private var srcResId = DrawableIds.ic_replay
    var player: VDMSPlayer? = null
    private val replayListener: ReplayEventListener = ReplayEventListener(this)

    init {
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.ReplayControlView)

        try {
            val outResValue = TypedValue()

            // default value
            context.theme.resolveAttribute(PlayerAttrIds.replayIconColor, outResValue, true)
            // resourceId is 0 when the theme attribute is not a resource reference, and in that
            // case white is used.
            val defaultColor = if (outResValue.resourceId != 0) outResValue.resourceId else android.R.color.white
            @ColorInt
            val replayIconColor = array.getColor(
                    StyleableAttrs.ReplayControlView_replayIconColor,
                    resources.getColor(defaultColor))

            // default value
            context.theme.resolveAttribute(PlayerAttrIds.srcReplayOrb, outResValue, true)
            // Same fallback rule for the drawable: the theme's resource if present, otherwise
            // ic_replay.
            val defaultDrawable = if (outResValue.resourceId != 0) outResValue.resourceId else DrawableIds.ic_replay

            this.srcResId = array.getResourceId(StyleableAttrs.ReplayControlView_srcReplayOrb,
                    defaultDrawable)
            // Runs later on the view's message queue and applies the srcResId chosen above.
            post { setDrawableSrc() }
        } finally {
            // Recycles the TypedArray even if an attribute lookup throws.
            array.recycle()
        }

        // general attrs
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true

        // initially, hidden
        visibility = View.GONE

        // Does nothing when no player is bound or it has no ExoPlayer; a bound player that is not
        // a BasePlayer makes the cast throw.
        setOnClickListener { (player as com.dratemex.mobile.client.android.player.BasePlayer?)?.exoPlayer?.seekToDefaultPosition() }
    }

    override fun bind(_player: VDMSPlayer?) {
        // In the layout preview the view keeps its visibility so it can be seen.
        if (!isInEditMode) {
            visibility = View.GONE
        }

        // Moves the listener from the previous player to the new one; a null player just leaves it
        // unregistered.
        player?.removeTelemetryListener(replayListener)

        this.player = _player
        _player?.addTelemetryListener(replayListener)
    }

    private fun setDrawableSrc() {
        setImageResource(srcResId)
    }
}
