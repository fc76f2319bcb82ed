/*
 * Adapts the generic media-item provider interface to SapiMediaItem requests. Each public method
 * casts the generic item, and for recommendations the config, to its Sapi type, then builds a
 * request, executes it straight away and returns it. Single and list fetches go through e.x and
 * t(), with the response listener passed to r together with this delegate and the item.
 * Recommendations build a RecommendedMediaItemsRequester directly.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

import com.bumptech.glide.e
import com.facebook.imagepipeline.memory.r
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiRecommendationsConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest

class SapiMediaItemDelegate : MediaItemDelegate<MediaItem<*, *, *, *, *, *>, RecommendationsConfig, MediaItemRequest> {

    /**
     * Returns null and executes nothing when e.x or its t() yields null; otherwise returns the
     * request it just executed.
     */
    private fun fetchMediaItem(videoAPITelemetryListener: VideoAPITelemetryListener,
                               mediaItem: SapiMediaItem, responseListener: MediaItemResponseListener):
            SapiMediaItemRequest? {
        val request = e.x(mediaItem, videoAPITelemetryListener,
            r(this, mediaItem, responseListener))?.t()

        request?.let { fetchRequest ->
            fetchRequest.execute()
        }

        return request
    }

    override fun getMediaItem(videoAPITelemetryListener: VideoAPITelemetryListener,
                              mediaItem: MediaItem<*, *, *, *, *, *>, responseListener: MediaItemResponseListener): MediaItemRequest? {
        // Any item that is not a SapiMediaItem throws ClassCastException here.
        return fetchMediaItem(videoAPITelemetryListener, mediaItem as SapiMediaItem, responseListener)
    }

    override fun getMediaItemList(videoAPITelemetryListener: VideoAPITelemetryListener,
                                  mediaItem: MediaItem<*, *, *, *, *, *>,
                                  mediaItemIdList: List<String?>?,
                                  responseListener: MediaItemResponseListener): MediaItemRequest? {

        val sapiMediaItem = mediaItem as SapiMediaItem

        // without ids fall back to the single item fetch
        if (mediaItemIdList.isNullOrEmpty()) {
            return fetchMediaItem(videoAPITelemetryListener, sapiMediaItem, responseListener)
        }

        // Writes the ids into the caller's item by replacing its identifier, with nulls dropped,
        // e.g. ["a", null, "b"] becomes ["a", "b"]. An item without an identifier returns null
        // before any request is built.
        sapiMediaItem.sapiMediaItemIdentifier?.toBuilder()?.let {
            it.setUuidList(mediaItemIdList.filterNotNull())

            sapiMediaItem.sapiMediaItemIdentifier = it.build()
        } ?: return null

        val request = e.x(sapiMediaItem, videoAPITelemetryListener,
            r(this, sapiMediaItem, responseListener))?.t()

        request?.let { fetchRequest ->
            fetchRequest.execute()
        }

        return request
    }

    override fun isRecommendationSupported(): Boolean {
        return true
    }

    override fun getRecommendedMediaItems(videoAPITelemetryListener: VideoAPITelemetryListener,
                                          mediaItem: MediaItem<*, *, *, *, *, *>,
                                          responseListener: MediaItemResponseListener,
                                          recommendationsConfig: RecommendationsConfig): MediaItemRequest? {
        val sapiMediaItem: SapiMediaItem = mediaItem as SapiMediaItem
        // A RecommendationsConfig that is not a SapiRecommendationsConfig throws
        // ClassCastException.
        val recommendationConfig = recommendationsConfig as SapiRecommendationsConfig

        val wrappedInteractor = r(this, sapiMediaItem, responseListener)

        // start and count both reach the request variables.
        val fetchRequest = RecommendedMediaItemsRequester(
                sapiMediaItem,
                videoAPITelemetryListener,
                wrappedInteractor,
                recommendationConfig.start,
                recommendationConfig.count).t()
        // Unlike the fetch paths, this request is never null, so it is always executed and
        // returned.
        fetchRequest.execute()

        return fetchRequest
    }
}
