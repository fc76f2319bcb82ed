package com.yahoo.mobile.client.share.search.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Told when an image that an {@link ImageLoader} fetched is ready.
 */
public interface ImageLoadListener {
    void onImageLoaded(Drawable drawable);
}
