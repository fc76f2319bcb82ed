package com.flurry.android.impl.ads.vast.schemas;

import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.vast.enums.TrackingEvent;
import com.flurry.android.impl.ads.vast.enums.VideoClick;

/**
 * Holds data from the Linear tag.
 */
public class Linear {
    private int duration;
    private MediaFile mediaFile;
    private int skipOffset;
    private ArrayListMultimap<TrackingEvent, String> trackingEventMap;
    private ArrayListMultimap<VideoClick, String> videoClickMap;

    /**
     * Combines the tracking events and video clicks of both creatives; duration, skip offset
     * and media file are taken from the second one. Returns null if either is null.
     */
    public static Linear merge(Linear a, Linear b) {
        if (a == null || b == null) {
            return null;
        }

        // Fresh maps are built so neither input's maps are changed; a's entries go in before b's,
        // so for a shared key a's URLs come first in the merged list.
        ArrayListMultimap<TrackingEvent, String> trackingEventMap = new ArrayListMultimap<TrackingEvent, String>();

        ArrayListMultimap<TrackingEvent, String> ta = a.getTrackingEventMap();
        // A creative without tracking events contributes nothing here; the merged map is empty,
        // never null, when both are null.
        if (ta != null) {
            trackingEventMap.putAll(ta);
        }

        ArrayListMultimap<TrackingEvent, String> tb = b.getTrackingEventMap();
        if (tb != null) {
            trackingEventMap.putAll(tb);
        }

        ArrayListMultimap<VideoClick, String> videoClickMap = new ArrayListMultimap<VideoClick, String>();

        ArrayListMultimap<VideoClick, String> va = a.getVideoClickMap();
        if (va != null) {
            videoClickMap.putAll(va);
        }

        ArrayListMultimap<VideoClick, String> vb = b.getVideoClickMap();
        if (vb != null) {
            videoClickMap.putAll(vb);
        }

        // Only the multimaps are combined; duration, skip offset and media file come from b alone,
        // so a's values are dropped even when b's are zero or null.
        return new Builder()
                .duration(b.getDuration())
                .skipOffset(b.getSkipOffset())
                .trackingEventMap(trackingEventMap)
                .videoClickMap(videoClickMap)
                .mediaFile(b.getMediaFile())
                .build();
    }

    /**
     * Instances come only from Builder, so unset fields keep Java defaults: 0 for duration and
     * skip offset, null for the rest.
     */
    private Linear() {
    }

    /**
     * Static setters let Builder fill the private fields; a null linear throws
     * NullPointerException.
     */
    public static void setDuration(Linear linear, int duration) {
        linear.duration = duration;
    }

    public static void setMediaFile(Linear linear, MediaFile mediaFile) {
        linear.mediaFile = mediaFile;
    }

    public static void setSkipOffset(Linear linear, int skipOffset) {
        linear.skipOffset = skipOffset;
    }

    public static void setTrackingEventMap(Linear linear, ArrayListMultimap<TrackingEvent, String> trackingEventMap) {
        linear.trackingEventMap = trackingEventMap;
    }

    public static void setVideoClickMap(Linear linear, ArrayListMultimap<VideoClick, String> videoClickMap) {
        linear.videoClickMap = videoClickMap;
    }

    /**
     * Returns the creative duration.
     *
     * @return The creative duration.
     */
    public int getDuration() {
        return duration;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    /**
     * Returns the content offset where this creative should display the skip button.
     *
     * @return The content offset where this creative should display the skip button.
     */
    public int getSkipOffset() {
        return skipOffset;
    }

    /**
     * Returns the list of the different events that require tracking.
     *
     * @return The list of the different events that require tracking.
     */
    public ArrayListMultimap<TrackingEvent, String> getTrackingEventMap() {
        return trackingEventMap;
    }

    /**
     * Returns the list of URLs on the different video click events.
     *
     * @return The list of URLs on the different video click events.
     */
    public ArrayListMultimap<VideoClick, String> getVideoClickMap() {
        return videoClickMap;
    }

    /**
     * Builder for {@link com.flurry.android.impl.ads.vast.schemas.Linear}.
     */
    public static class Builder {
        /**
         * One Builder wraps a single Linear, and build() hands out that same object each time, so
         * calling a setter after build() changes the instance already returned.
         */
        private Linear linear = new Linear();

        public Linear build() {
            return linear;
        }

        public Builder duration(int duration) {
            Linear.setDuration(linear, duration);
            return this;
        }

        public Builder mediaFile(MediaFile mediaFile) {
            Linear.setMediaFile(linear, mediaFile);
            return this;
        }

        public Builder skipOffset(int skipOffset) {
            Linear.setSkipOffset(linear, skipOffset);
            return this;
        }

        /**
         * The given multimap is stored by reference, not copied, so later changes to it show
         * through getTrackingEventMap().
         */
        public Builder trackingEventMap(ArrayListMultimap<TrackingEvent, String> trackingEventMap) {
            Linear.setTrackingEventMap(linear, trackingEventMap);
            return this;
        }

        /**
         * Stored by reference like the tracking map; null is kept as is, and merge treats a null
         * map as empty.
         */
        public Builder videoClickMap(ArrayListMultimap<VideoClick, String> videoClickMap) {
            Linear.setVideoClickMap(linear, videoClickMap);
            return this;
        }
    }
}
