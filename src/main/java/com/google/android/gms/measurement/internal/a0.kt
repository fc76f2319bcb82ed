package com.google.android.gms.measurement.internal

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * An app class the shrinker placed in this package, one object per kind: kind 11 is the platform
 * that GraphHolder hands the behaviour graph (BraveLioPlatform.measurementLogger); kind 10 is the
 * default media item's delegate: such an item already holds its stream, so a request for it is
 * answered at once with the item itself, and it has no recommendations. Its static [a] is the
 * gesture handlers' finished-state check.
 */
class a0(@JvmField val kind: Int, @JvmField val flag: Byte) :
    MediaItemDelegate<MediaItem<*, *, *, *, *, *>, RecommendationsConfig, MediaItemRequest> {

    override fun getMediaItem(
        telemetryListener: VideoAPITelemetryListener,
        item: MediaItem<*, *, *, *, *, *>?,
        listener: MediaItemResponseListener?
    ): MediaItemRequest? {
        check(kind == 10) { "no media item delegate of kind $kind" }
        listener?.onMediaItemsAvailable(listOfNotNull(item))
        return null
    }

    override fun getMediaItemList(
        telemetryListener: VideoAPITelemetryListener,
        item: MediaItem<*, *, *, *, *, *>?,
        itemUuids: MutableList<String>?,
        listener: MediaItemResponseListener?
    ): MediaItemRequest? = getMediaItem(telemetryListener, item, listener)

    override fun getRecommendedMediaItems(
        telemetryListener: VideoAPITelemetryListener,
        item: MediaItem<*, *, *, *, *, *>?,
        listener: MediaItemResponseListener?,
        recommendationsConfig: RecommendationsConfig?
    ): MediaItemRequest? {
        check(kind == 10) { "no media item delegate of kind $kind" }
        return null
    }

    override fun isRecommendationSupported(): Boolean = false

    companion object {
        /**
         * Whether a gesture handler's state is a finished one: FAILED (1), CANCELLED (3) or
         * END (5) of the gesture handler's documented states; UNDETERMINED (0), BEGAN (2) and
         * ACTIVE (4) are not.
         */
        @JvmStatic
        fun a(state: Int): Boolean = state == 1 || state == 3 || state == 5
    }
}
