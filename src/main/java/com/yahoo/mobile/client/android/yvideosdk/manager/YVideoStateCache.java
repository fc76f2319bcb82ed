package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.core.graphics.BitmapCompat;

import com.yahoo.mobile.client.android.yvideosdk.YVideoContinuousPlayDelegate;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayList;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

/**
 * LRU cache of video states, keyed by the unique id of the play list or video and sized by the
 * bytes of the captured bitmap.
 */
public class YVideoStateCache extends LruCache<String, YVideoState> {
    /**
     * Default width cap passed to captureVideoState when no width is given.
     */
    public static final int VIDEO_STATE_BITMAP_MAX_WIDTH = 720;
    /**
     * 8 MiB; the unit matches sizeOf, which counts bytes.
     */
    public static final int DEFAULT_MAX_CACHE_SIZE_BYTES = 8 * 1024 * 1024;

    // ----------------------------- lifecycle ----------------------------- //
    public YVideoStateCache() {
        super(DEFAULT_MAX_CACHE_SIZE_BYTES);
    }

    public YVideoStateCache(final int maxSizeBytes) {
        super(maxSizeBytes);
    }

    // ----------------------------- methods ----------------------------- //
    /**
     * Cache video state from any component holding {@link YVideoToolbox}.
     * @param videoToolbox The given object to cache video state info from.
     */
    public void cacheVideoState(final YVideoToolbox videoToolbox) {
        cacheVideoState(videoToolbox, VIDEO_STATE_BITMAP_MAX_WIDTH);
    }

    /**
     * Cache video state from any component holding {@link YVideoToolbox}.
     * @param videoToolbox The given object to cache video state info from.
     * @param bitmapMaxWidth the maximum width the bitmap should be resized to maintaining aspect ratio.
     */
    public void cacheVideoState(final YVideoToolbox videoToolbox, final int bitmapMaxWidth) {
        // Cache state
        String uniqueId = getPlayListUniqueId(videoToolbox);
        if (uniqueId != null) {
            // Capture happens only once an id is known, so states without an id never cost a
            // bitmap capture.
            YVideoState state = videoToolbox.captureVideoState(null, bitmapMaxWidth);
            if (state != null) {
                // The old entry is removed before the put. Replacing an existing key with put
                // alone also adjusts the size.
                if(get(uniqueId) != null) {
                    remove(uniqueId);
                }
                put(uniqueId, state);
            }
        }
    }

    /**
     * Clear a stored state associated with a particular video state
     * @param videoToolbox The given object whose stored state is cleared.
     */
    public void clearState(final YVideoToolbox videoToolbox) {
        String uniqueId = getPlayListUniqueId(videoToolbox);
        // Empty ids are skipped here and in getState, but cacheVideoState would still store under
        // an empty id.
        if (!TextUtils.isEmpty(uniqueId)) {
            remove(uniqueId);
        }
    }

    /**
     * Get the unique id associated with the particular video state and toolbox
     * @param videoToolbox The given object whose unique id is fetched.
     * @return The unique id associated with the toolbox state.
     */
    public String getPlayListUniqueId(final YVideoToolbox videoToolbox) {
        String result = null;
        if (videoToolbox == null) {
            return result;
        }
        // Option 1: Use the info from container
        final VideoPresentation presentation = videoToolbox.getPresentation();
        if (presentation != null) {
            // Options on the container take priority, and their id is returned even if null,
            // skipping the player fallback.
            final InputOptions options = AutoPlayManager.findInputOptions(presentation.getContainer());
            if (options != null) {
                return options.getUniqueId();
            }
        }
        // Option 2: Use the info from player
        if (videoToolbox.getVideoInfo() != null) {
            final YVideoContinuousPlayDelegate delegate = videoToolbox.getContinuousPlayDelegate();
            if (delegate != null && presentation != null) {
                final YVideoPlayList videoPlayList = delegate.getVideoPlayList();
                // videoPlayList is not null-checked here; a delegate without a play list throws.
                if (presentation.isContinuousPlayEnabled() && !TextUtils.isEmpty(videoPlayList.getPlaylistId())) {
                    result = videoPlayList.getPlaylistId();
                }
            }
            if (result == null) {
                // Falls back to the video id when there is no usable play list id.
                result = videoToolbox.getVideoInfo().getVideoId();
            }
        }
        return result;
    }

    /**
     * Gets the state of a video for a given player.
     * @param videoToolbox The given object whose state is fetched.
     * @return The state (if it exists) associated with the unique id found from the videotoolbox
     */
    public YVideoState getState(final YVideoToolbox videoToolbox) {
        String uniqueId = getPlayListUniqueId(videoToolbox);
        if(!TextUtils.isEmpty(uniqueId)) {
            return get(uniqueId);
        } else {
            return null;
        }
    }

    /**
     * Set the state for a given unique id based on a state object's associated unique id
     * @param state a state object whose unique id is fetched and it is set in map.
     */
    public void setState(final YVideoState state) {
        if(state != null && !TextUtils.isEmpty(state.getUniqueId())) {
            final YVideoState videoState = get(state.getUniqueId());
            if(videoState != null) {
                remove(state.getUniqueId());
            }
            put(state.getUniqueId(), state);
        }
    }

    // ----------------------------- LruCache ----------------------------- //
    @Override
    public int sizeOf(String key, YVideoState value) {
        // A fixed 256 byte charge per entry, so states without a bitmap still count toward the
        // limit.
        int size = 256;
        Bitmap currentBitmap = value.getCurrentBitmap();
        if (currentBitmap != null) {
            // The allocation byte count can exceed width x height x bytes per pixel for reused
            // bitmaps, e.g. 720x405 ARGB_8888 is at least 1,166,400 bytes.
            size += BitmapCompat.getAllocationByteCount(currentBitmap);
        }
        return size;
    }
}
