package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import j.r.b.b.a.f.w;

/**
 * Overlay that shows player debug information; implementations are attached to and detached from a
 * player of type w.
 */
public interface DebugOverlay {

    void enable(Context context);

    boolean isVisible();

    void onShow();

    void onHide();

    void onRelease();

    /**
     * @param currentPosition           current buffered position
     * @param bufferedDuration          current buffered duration
     * @param estimatedBitrate          most recently general estimated bitrate
     * @param mediaItem                 information about current MediaItem
     */
    void onInitialValues(
            final long currentPosition,
            final long bufferedDuration,
            final long estimatedBitrate,
            final MediaItem mediaItem);

    /**
     * Pair each attach with a detach on the same player before releasing the overlay.
     */
    void attachToVDMSPlayer(final w player);

    void detachFromVDMSPlayer(final w player);
}
