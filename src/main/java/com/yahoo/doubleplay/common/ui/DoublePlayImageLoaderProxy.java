/*
 * Declares the image-loading calls the UI makes on ImageViews: plain URL loads, option-driven
 * loads in sync and async forms, cancelling a view's load, and clearing the cache.
 */
package com.yahoo.doubleplay.common.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface DoublePlayImageLoaderProxy {

    public enum ImageType {
        BIXBY,
        NOTIFICATION;


    }

    /**
     * Mutable holder of per-load settings passed to the option-taking load methods; unset fields
     * keep Java defaults (false, 0, null).
     */
    public static final class ImageLoadOptions {
        public float aspectRatio;
        public boolean cacheEnabled;
        public boolean centerCrop;
        public ImageLoadOptions.Callback callback;
        public boolean fadeIn;
        public Drawable placeholder;
        public int resizeWidth;
        public boolean retryOnFailure;

        public interface Callback {
            void onComplete();
        }
    }

    void cancelLoad(ImageView view);

    void clearCache();

    void loadImage(ImageView imageView, String imageUrl);

    void loadImageWithOptions(ImageView imageView, String imageUrl, ImageLoadOptions imageLoadOptions);

    void loadImageWithOptionsAsync(ImageView imageView, String imageUrl, ImageLoadOptions imageLoadOptions);
}
