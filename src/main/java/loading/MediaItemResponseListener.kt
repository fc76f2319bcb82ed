package loading

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import java.lang.ref.WeakReference

/** Told by a player whether each item of its list loaded; on an error it answers through the response. */
interface MediaItemResponseListener {
    fun onLoadSuccess(mediaItem: MediaItem<*, *, *, *, *, *>?)

    fun onLoadError(mediaItem: MediaItem<*, *, *, *, *, *>?, mediaItemResponse: WeakReference<MediaItemResponse>)
}
