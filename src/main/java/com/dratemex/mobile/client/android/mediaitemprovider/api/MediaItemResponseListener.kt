package com.dratemex.mobile.client.android.mediaitemprovider.api

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Receives the media items a [MediaItemDelegate] fetched.
 */
fun interface MediaItemResponseListener {
    fun onMediaItemsAvailable(mediaItems: List<MediaItem<*, *, *, *, *, *>>?)
}
