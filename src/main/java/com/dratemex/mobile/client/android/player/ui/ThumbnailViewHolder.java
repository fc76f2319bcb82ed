/*
 * Holds a single AnimatedThumbnailControlView reference, fixed at construction, with no behavior
 * of its own.
 */
package com.dratemex.mobile.client.android.player.ui;

public final class ThumbnailViewHolder {
    public final AnimatedThumbnailControlView thumbnailView;

    public ThumbnailViewHolder(final AnimatedThumbnailControlView thumbnailView) {
        this.thumbnailView = thumbnailView;
    }
}
