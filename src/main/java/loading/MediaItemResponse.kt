package loading

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/** What a player that failed to load an item of its list asks of its owner: skip that item or stop. */
interface MediaItemResponse {
    /** Goes on with the next item of the list. */
    fun skipMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>?)

    /** Stops the playback of the whole list. */
    fun abortPlayback()
}
