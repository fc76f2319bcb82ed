/*
 * Shows playback errors for the bound player and, when an item is attached, asks the owner to move
 * on to the next item. bind makes this view the player's media item updater and then checks the
 * current item. updateMediaItem, onMediaItemChanged and onPlayerError all end in
 * showSapiErrorForItem. onPlayerError prefers the error's own message and falls back to the item's
 * status code only when that message is empty. Either path fills errorText and makes the view
 * visible.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.media3.common.n0
import androidx.media3.exoplayer.h0
import com.google.android.datatransport.runtime.j
import com.google.android.gms.measurement.internal.e0
import com.google.common.collect.ImmutableList
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.MediaItemResolver
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.error.PlayerError
import com.dratemex.mobile.client.android.player.extensions.MediaItemObserver
import com.dratemex.mobile.client.android.player.extensions.MediaItemOwner
import com.dratemex.mobile.client.android.player.ui.ErrorHandlingView
import com.dratemex.mobile.client.android.player.ui.MediaItemListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import java.lang.ref.WeakReference

internal class YErrorControlView : ErrorHandlingView, MediaItemObserver, MediaItemListener {

    private val errorFormatter: j

    constructor(context: Context) : super(context) {
        errorFormatter = j(getContext())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        errorFormatter = j(getContext())
    }

    override fun onMediaItemAttached(
        item: MediaItem,
        owner: WeakReference<MediaItemOwner>
    ) {
        // The owner is held weakly, so it may already be gone, and both branches below do nothing
        // when it is null.
        val host = owner.get()
        if (host != null) {
            val player = player
            if (player != null) {
                val index = player.mediaItems.indexOf(item)
                // Only items before the last one move on. With 3 items, indices 0 and 1 resolve
                // the next item, while index 2, or an item missing from the list (index -1), falls
                // through to the block below.
                if (index >= 0 && index < player.mediaItems.size - 1) {
                    (host as MediaItemResolver).resolveNext(item)
                    return
                }
            }
        }
        if (host != null) {
            val e = RuntimeException("Unable to recover video")
            // Recovery failed: reset the resolver's underlying player
            val resolverPlayer = (host as MediaItemResolver).player
            (resolverPlayer.b as h0).j2(ImmutableList.of(n0.g))
        }
    }

    override fun onMediaItemDetached(item: MediaItem?) {}

    override fun bind(player: VDMSPlayer?) {
        // The outgoing player's updater is replaced before super.bind changes this.player, and
        // after it the new player gets this view as its updater.
        if (this.player != null) {
            (this.player as VDMSPlayerImpl?)!!.setMediaItemUpdater(e0(10))
        }
        super.bind(player)
        if (this.player != null) {
            (this.player as VDMSPlayerImpl?)!!.setMediaItemUpdater(this)
            showSapiErrorForItem(if (this.player != null) this.player!!.currentMediaItem else null)
        }
    }

    override fun updateMediaItem(
        itemIndex: Int,
        mediaItem: MediaItem?,
        breakItem: BreakItem?
    ) {
        super.updateMediaItem(itemIndex, mediaItem, breakItem)
        showSapiErrorForItem(mediaItem)
    }

    override fun onMediaItemChanged(mediaItem: MediaItem?) {
        showSapiErrorForItem(mediaItem)
    }

    override fun onPlayerError(error: PlayerError?) {
        super.onPlayerError(error)
        if (player != null) {
            val currentMediaItem = player!!.currentMediaItem
            val errMsg = if (error != null) error.message else null
            // TextUtils.isEmpty counts both null and "" as empty, so a missing message falls back
            // to the item's status code.
            if (!TextUtils.isEmpty(errMsg)) {
                errorText.text = errorFormatter.b(errMsg)
                visibility = VISIBLE
            } else if (!showSapiErrorForItem(currentMediaItem)) {
                // Reached only when there is neither a message nor a status code to show, and this
                // method then changes no text or visibility.
                SponsoredMomentsLogger.d(
                    "YErrorControlView",
                    "something  wrong... not able to determine error $error"
                )
            }
        }
    }

    fun showSapiErrorForItem(mediaItem: MediaItem?): Boolean {
        if (mediaItem is SapiMediaItem) {
            val statusCode = mediaItem.status_code
            // A null or empty status code, or "100", shows nothing and returns false. Any other
            // code, for example "404", is formatted into errorText and returns true.
            if (!TextUtils.isEmpty(statusCode) && "100" != statusCode) {
                errorText.text = errorFormatter.b(statusCode)
                visibility = VISIBLE
                return true
            }
        }
        return false
    }
}
