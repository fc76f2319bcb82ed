/*
 * A text view that reloads the bound player's current source when tapped. bind detaches the retry
 * listener from the old player, hides the view, and registers the listener on a non-null new
 * player after setting the retry text.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * Quick wrapper around a text view to support [PlayerBindable].
 */


internal class RetryControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
): AppCompatTextView(context, attrs, defStyleAttr), PlayerBindable {
    var player: VDMSPlayer? = null
    private val retryListener : PlayerEventAdapter = PlayerEventAdapter(this, 6)

    init {
        // No effect when unbound; a player that is not a VDMSPlayerImpl makes the cast throw.
        setOnClickListener { (player as com.dratemex.mobile.client.android.player.VDMSPlayerImpl?)?.reloadCurrentSource() }
    }

    override fun bind(_player: VDMSPlayer?) {
        player?.removePlaybackEventListener(retryListener)

        if (!isInEditMode) {
            visibility = View.GONE
        }

        player = _player

        // A null player leaves the view hidden with no listener registered.
        if (_player == null) return

        text = context.getString(ResourceStrings.unified_player_retry_text)
        visibility = View.GONE
        _player.addPlaybackEventListener(retryListener)
    }

    internal fun hide() {
        visibility = View.GONE
    }
}
