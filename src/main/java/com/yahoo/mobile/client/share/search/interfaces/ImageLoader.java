package com.yahoo.mobile.client.share.search.interfaces;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.concurrent.Future;

/**
 * Loads images from a URI off the main thread.
 */
public interface ImageLoader {
    /**
     * Loads an image; the listener is told on the main thread once it is fetched. An image that
     * was ready at once comes in a future that is already done, and the listener is not told.
     *
     * @param size width and height to scale the image down to, or null for its own size
     */
    Future<Drawable> loadImage(Uri uri, ImageLoadListener listener, int[] size);
}
