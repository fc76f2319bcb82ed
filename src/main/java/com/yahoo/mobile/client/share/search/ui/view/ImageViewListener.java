package com.yahoo.mobile.client.share.search.ui.view;

/** Told by a {@link ListenableImageView} when its drawable changes. */
public interface ImageViewListener {
    void onImageDrawableChanged(ListenableImageView view);
}
