package com.yahoo.doubleplay.common.ui;

import android.graphics.drawable.Drawable;

/** An image load's request. */
public final class ImageRequest {
    private ImageRequest() {}

    /** What a load shows while the image comes, or when there is none. */
    public static class ImageRequestOptions {
        public Drawable placeholder;
    }
}
