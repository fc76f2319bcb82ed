/*
 * Shows an error message with a retry button when an error is reported, and hides it when a player
 * is bound or the media item changes. bind swaps the player listener and hides the view. The open
 * methods updateMediaItem and onPlayerError hide and show the view, and subclasses may override
 * them.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dratemex.mobile.client.android.MainThreadRunner
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.SafeRunnableTask
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.error.PlayerError

open class ErrorHandlingView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs), PlayerBindable {
    var player: VDMSPlayer? = null
    var mediaItem: MediaItem<*,*,*,*,*,*>? = null
    /**
     * Only errors and content changes are acted on (the dispatch kind 0 of the listener).
     */
    private val listener = SwitchableContentListener(this, 0)

    var errorText: TextView
    var retryButton: Button
    /**
     * The bound player must be a VDMSPlayerImpl because of the casts. Hiding is skipped in edit
     * mode so that layout previews keep their visibility.
     */
    override fun bind(player: VDMSPlayer?) {
        if (this.player != null) {
            (this.player as VDMSPlayerImpl).removePlayerListener(listener)
        }
        if (!isInEditMode) {
            visibility = GONE
        }
        this.player = player
        if (this.player == null) {
            return
        }
        (this.player as VDMSPlayerImpl).addPlayerListener(listener)
    }

    open fun updateMediaItem(i: Int, mediaItem: MediaItem<*,*,*,*,*,*>?, item: BreakItem?) {
        // The same non-null item while the engine is active counts as no change, so an error
        // already shown stays up. Otherwise the item is stored and the view is hidden on the main
        // thread.
        if (player != null && (player as VDMSPlayerImpl).engineState.isActive() && mediaItem != null && this.mediaItem != null && mediaItem == this.mediaItem) {
            return
        }
        this.mediaItem = mediaItem
        MainThreadRunner.runOnMainThread(SafeRunnableTask(this) { visibility = GONE })
    }

    open fun onPlayerError(error: PlayerError?) {
        // An error whose code is "50", in any case, leaves the view as it is. A null error or null
        // code falls through and shows the view.
        if ("50".equals(error?.errorCode, ignoreCase = true)) {
            return
        }
        visibility = View.VISIBLE
    }

    init {
        // The view starts hidden. Its children exist only after inflation, which is why errorText
        // and retryButton are assigned here.
        visibility = GONE
        View.inflate(context, LayoutIds.error_message_and_retry_layout, this)
        errorText = findViewById(ViewIds.errorMessageId)
        retryButton = findViewById(ViewIds.retryMessageId)
        retryButton.setOnClickListener(androidx.media3.ui.ControlClickListener(this, 18))
    }
}
