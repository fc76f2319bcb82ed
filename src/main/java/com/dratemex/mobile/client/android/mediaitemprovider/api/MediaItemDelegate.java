package com.dratemex.mobile.client.android.mediaitemprovider.api;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig;

import java.util.List;

/**
 * Delegate to interact with underlying media data provider
 */
public interface MediaItemDelegate<MediaItemType extends MediaItem, I extends RecommendationsConfig, MediaItemRequestType extends MediaItemRequest> {
    /**
     * Get a singular piece of media data.
     * @param telemetryListener the diagnostics listener.
     * @param item The generic type of the media item to be passed in
     * @param listener The listener that gets the response media items.
     * @return A request to be canceled if necessary.
     */
    MediaItemRequestType getMediaItem(@NonNull final VideoAPITelemetryListener telemetryListener,
                                      MediaItemType item,
                                      MediaItemResponseListener listener);

    /**
     * Get a list of media data.
     * @param telemetryListener the diagnostics listener.
     * @param item initial media item
     * @param itemUuids The list of media item UUIDs to retrieve
     * @param listener The listener that gets the response media items.
     * @return A request to be canceled if necessary.
     */
    MediaItemRequestType getMediaItemList(@NonNull final VideoAPITelemetryListener telemetryListener,
                                          MediaItemType item,
                                          List<String> itemUuids,
                                          MediaItemResponseListener listener);

    /**
     * Get a list of recommended media data.
     * @param telemetryListener the diagnostics listener.
     * @param item initial item to get recommended media items for
     * @param listener The listener that gets the response media items.
     * @param recommendationsConfig recommendation configuration parameters
     * @return A request to be canceled if necessary.
     */
    MediaItemRequestType getRecommendedMediaItems(
            @NonNull final VideoAPITelemetryListener telemetryListener,
            MediaItemType item,
            MediaItemResponseListener listener,
            I recommendationsConfig);

    /**
     * Returns if recommendation items are supported or not
     */
    boolean isRecommendationSupported();
}
