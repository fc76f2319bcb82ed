package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Common contract for playable items. Most members have no-op or empty defaults, so implementers
 * override only what they support.
 */
public interface MediaItem<BreakType extends Break,
        T extends Source,
        InputType extends MediaItemIdentifier,
        MediaItemDelegateType extends MediaItemDelegate,
        MetaDataType extends MetaData,
        AdsDelegateType extends AdsDelegate> extends Parcelable {
    /**
     * Get the type of the media.
     */
    String getType();

    /**
     * Get the source for the media
     */
    Source getSource();

    /**
     * Replaces the resolved source; null drops it so that the next load resolves the item again.
     * Items that keep no resolved source ignore it.
     */
    default void setSource(Source source) {
    }

    /**
     * Get the version of the metadata schema
     */
    default int getVersion() {
        return 0;
    }

    /**
     * Get the metadata attached to the media
     */
    MetaData getMetaData();

    /**
     * Get a map that can be used to associate a String with an object.
     */
    Map getExtras();

    /**
     * The analytics values that the player and its views write for this item (user pause, mute
     * state, PAL nonce results ...), held by the item itself.
     */
    Map<String, String> getCustomInfo();

    /**
     * Get a unique identifier for the {@link MediaItem}
     * @return - the unique id
     */
    MediaItemIdentifier getMediaItemIdentifier();

    default String getIdentifier() {
        MediaItemIdentifier identifier = getMediaItemIdentifier();
        if (identifier != null) {
            return identifier.getKey();
        }

        // Falls back to a descriptive string instead of null. Callers can therefore log the
        // result, but should not treat it as a real key.
        return "Unknown identifier in " + this.getClass();
    }

    /**
     * Get a {@link MediaItemDelegate} that can be used to get various media items.
     */
    MediaItemDelegate getDelegate();

    /**
     * Get the url for the media item.
     */
    String getUrl();

    /**
     * Get a raw map for arbitrary properties.
     */
    LinkedHashMap getProperties();

    /**
     * Returns a parent MediaItem of this MediaItem.
     */
    MediaItem getParentItem();

    /**
     * Returns a {@link AdsDelegate} that can be used to get ads for a MediaItem.
     */
    AdsDelegate getAdsDelegate();

    /**
     * Get a list of {@link Break} of this media item.
     */
    List getBreaks();

    /**
     * Helper method to determine if the media item has breaks or not.
     */
    default boolean hasBreaks() {
        return getBreaks() != null && !getBreaks().isEmpty();
    }

    /**
     * Helper method to obtain the Break at a given index.
     *
     * @param breakIndex
     * @return the break, or null if there is none at that index
     */
    default Break getBreak(int breakIndex) {
        try {
            List breaks = getBreaks();
            if (breaks != null) {
                return (Break) breaks.get(breakIndex);
            }
        } catch (IndexOutOfBoundsException e) {
            return null;
        }

        return null;
    }

    /**
     * Helper method to obtain the BreakItem at a given breakIndex and itemIndex.
     *
     * @param breakIndex
     * @param itemIndex
     * @return the break item, or null if there is none
     */
    default BreakItem getBreakItemAt(int breakIndex, int itemIndex) {
        try {
            Break mBreak = getBreak(breakIndex);
            if (mBreak == null) {
                return null;
            }
            return mBreak.getBreakItem(itemIndex);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Helper method to obtain the MetaData items.
     *
     * @return the tags of the metadata, or an empty list if there is no metadata
     */
    default List getMetaDataItems() {
        if (getMetaData() == null) {
            return new ArrayList<>();
        }
        return getMetaData().getTags();
    }

    /**
     * Indicates the retry count when user tries to fetch items.
     *
     * @param retryCount
     */
    default void setRetryCount(int retryCount) {
    }

    /**
     * Indicates the bitrate.
     *
     * @param importantBitrate
     */
    default void setBitrate(int importantBitrate) {
    }

    /**
     * Helper method that indicates whether the media item has MetaData items or not.
     */
    default boolean hasMetaDataItems() {
        return !getMetaDataItems().isEmpty();
    }

    /**
     * Priority for media item.
     */
    default int getPriority() {
        return 0;
    }

    /**
     * Determines if an item represents the same content as another instance of MediaItem.
     *
     * @param item
     */
    default boolean isSameContent(MediaItem item) {
        return isSameItem(item) && Objects.equals(getSource(), item.getSource());
    }

    /**
     * Determines if an item has the same identifier as another instance of MediaItem.
     *
     * @param item
     */
    default boolean isSameItem(MediaItem item) {
        if (this == item) {
            return true;
        }

        if (item == null) {
            return false;
        }

        return Objects.equals(getMediaItemIdentifier(), item.getMediaItemIdentifier());
    }

    /**
     * Indicates whether a player using this content should be muted.
     */
    default void setMuted(boolean muted) {
    }

    /**
     * Indicates that this media item represents some type of live stream.
     */
    default boolean isLive() {
        return false;
    }

    /**
     * Human readable name for media item.
     */
    default String getDisplayName() {
        return "";
    }

    /**
     * Human readable title for media item.
     */
    default String getTitle2() {
        return "";
    }

    /**
     * Get a full descriptive text for the media item.
     */
    default String getDescription() {
        return "";
    }
}
