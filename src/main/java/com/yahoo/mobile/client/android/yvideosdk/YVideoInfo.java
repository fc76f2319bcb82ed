package com.yahoo.mobile.client.android.yvideosdk;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.SapiMediaItemToYVideoAdapterUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The video that a toolbox plays: one media item and the values the SDK reads from it (its id,
 * stream, SAPI status and segment titles).
 */
public class YVideoInfo {
    private final MediaItem mediaItem;

    private YVideoInfo(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public static YVideoInfo fromMediaItem(MediaItem mediaItem) {
        return new YVideoInfo(mediaItem);
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    /** The item's id, or null when it has no identifier. */
    public String getUuid() {
        MediaItemIdentifier identifier = mediaItem == null ? null : mediaItem.getMediaItemIdentifier();
        return identifier == null ? null : identifier.getId();
    }

    public String getVideoId() {
        return getUuid();
    }

    public String getStreamingUrl() {
        Source source = mediaItem == null ? null : mediaItem.getSource();
        return source == null ? null : source.getStreamingUrl();
    }

    /** Whether the item has a stream to play (a non-empty streaming url). */
    public boolean hasStreamingUrl() {
        String url = getStreamingUrl();
        return url != null && !url.isEmpty();
    }

    /** The SAPI item's mime type as the SDK's number (see SapiMediaItemToYVideoAdapterUtil). */
    public int getMimeType() {
        return mediaItem instanceof SapiMediaItem
                ? SapiMediaItemToYVideoAdapterUtil.getIntFromMimeType(((SapiMediaItem) mediaItem).getMimeType())
                : SapiMediaItemToYVideoAdapterUtil.getIntFromMimeType("hls");
    }

    public String getStatusCode() {
        return mediaItem instanceof SapiMediaItem ? ((SapiMediaItem) mediaItem).getStatusCode() : null;
    }

    public boolean isDrmProtected() {
        return mediaItem instanceof SapiMediaItem && ((SapiMediaItem) mediaItem).isDrmProtected();
    }

    /** The ad kind ("ad pre_roll", "ad mid_roll" ...) of an item that is an ad, else null. */
    public String getAdType() {
        String type = mediaItem == null ? null : mediaItem.getType();
        return type != null && type.startsWith("ad") ? type : null;
    }

    /** The segment titles of a SAPI item (its metadata's segment map), for the cue listener. */
    public Map<String, String> getVideoSegmentTitlesMap() {
        return mediaItem instanceof SapiMediaItem ? ((SapiMediaItem) mediaItem).getMetaDataMap() : new HashMap<String, String>();
    }

    /** The video's identity (its id, with its status code), which two infos compare to tell the same video. */
    public YVideo getYVideo() {
        return new YVideo(getUuid(), getStatusCode());
    }
}
