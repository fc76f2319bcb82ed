/*
 * Provider callback for a fetch. It hands the fetched items, together with the requested item and
 * its list index, to MediaItemResolver.onMediaItemsResolved. Both kinds take the same path, and a
 * null list throws at the non-null assertion.
 */
package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

internal class MediaItemsListener(
    private val resolver: MediaItemResolver,
    private val mediaItem: MediaItem<*, *, *, *, *, *>,
    private val index: Int,
    private val kind: Int
) : MediaItemResponseListener {

    override fun onMediaItemsAvailable(mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        when (kind) {
            0 -> MediaItemResolver.onMediaItemsResolved(resolver, mediaItem, mediaItems!!, index)
            else -> MediaItemResolver.onMediaItemsResolved(resolver, mediaItem, mediaItems!!, index)
        }
    }
}
