/*
 * Captures the arguments of one image request so that the view can post it and run it later with
 * the same drawables, URI and size.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Loads an image on an {@link AsyncImageView} once its delay has passed.
 */
class DelayedImageLoad implements Runnable {
    private final AsyncImageView view;
    private final Drawable defaultDrawable;
    private final Uri imageUri;
    private final Drawable detailDrawable;
    private final int[] size;

    DelayedImageLoad(final AsyncImageView view, final Drawable defaultDrawable, final Uri imageUri,
                     final Drawable detailDrawable, final int[] size) {
        this.view = view;
        this.defaultDrawable = defaultDrawable;
        this.imageUri = imageUri;
        this.detailDrawable = detailDrawable;
        this.size = size;
    }

    @Override
    public void run() {
        // Clears the view's pendingRunnable reference before the load starts, so the view holds no
        // waiting task once loading begins.
        view.pendingRunnable = null;
        view.loadImage(defaultDrawable, imageUri, detailDrawable, size);
    }
}
