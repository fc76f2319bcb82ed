package com.yahoo.mobile.client.share.imagecache;

import com.bumptech.glide.request.RequestOptions;

/**
 * How an image is loaded into a view and prefetched into the image cache: the options that
 * Glide applies to both.
 */
public class ImageRequest {
    private final RequestOptions options;

    public ImageRequest(RequestOptions options) {
        this.options = options;
    }

    public RequestOptions getPrefetchOptions() {
        return options;
    }

    /** The key of the cached image that these options give: the size that they ask for. */
    public String getCacheKey() {
        return options.getOverrideWidth() + "x" + options.getOverrideHeight();
    }
}
