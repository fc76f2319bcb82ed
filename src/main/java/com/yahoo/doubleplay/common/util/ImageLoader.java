package com.yahoo.doubleplay.common.util;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yahoo.doubleplay.common.ui.ImageOptions;
import com.yahoo.doubleplay.common.ui.ImageRequest;

/** Loads an image into a view (through Glide), showing the options' placeholder until it comes; no image shows the placeholder. */
public final class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    /** Loads the url into the view as it comes, with no placeholder. */
    public void load(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** Loads a backdrop or signature image into the view as it comes. */
    public void loadBackgroundImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    public void load(ImageView imageView, String url, ImageRequest.ImageRequestOptions options) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(options.placeholder);
        } else {
            Glide.with(imageView).load(url).placeholder(options.placeholder).into(imageView);
        }
    }

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Loads the url (cropped to a circle when the options say so) with the options' placeholder;
     * runs their completion when it shows and their failure callback when it can't be loaded.
     */
    public static void load(ImageView imageView, @Nullable String url, com.yahoo.doubleplay.common.ui.image.ImageRequestOptions options) {
        android.graphics.drawable.Drawable plain = new android.graphics.drawable.ColorDrawable(androidx.core.content.ContextCompat.getColor(imageView.getContext(), com.yahoo.mobile.client.android.yahoo.R.color.media_default_background));
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(imageView).load(url)
                .placeholder(options.placeholder == null && options.getUseDefaultPlaceholder() ? plain : options.placeholder);
        if (options.getUseDefaultErrorImage()) request = request.error(plain);
        if (options.isCircular()) request = request.circleCrop();
        if (options.getFallback() != null) request = request.fallback(options.getFallback());
        if (options.isFadeIn()) request = request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        if (options.getTransform() != null) request = request.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {
            @Override
            protected android.graphics.Bitmap transform(@androidx.annotation.NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @androidx.annotation.NonNull android.graphics.Bitmap bitmap, int width, int height) {
                return options.getTransform().invoke(bitmap);
            }

            @Override
            public void updateDiskCacheKey(@androidx.annotation.NonNull java.security.MessageDigest digest) {
                digest.update(("transform" + options.getTransform().hashCode()).getBytes());
            }
        });
        request.listener(new RequestListener<android.graphics.drawable.Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                if (options.getOnLoadFailed() != null) options.getOnLoadFailed().invoke();
                return false;
            }

            @Override
            public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (options.getOnLoadComplete() != null) imageView.post(() -> options.getOnLoadComplete().invoke());
                return false;
            }
        }).into(imageView);
    }

    /** Loads the url as {@link #load(ImageView, String, com.yahoo.doubleplay.common.ui.image.ImageRequestOptions)} does. */
    public static void loadImage(ImageView imageView, @Nullable String url, com.yahoo.doubleplay.common.ui.image.ImageRequestOptions options) {
        load(imageView, url, options);
    }

    /** Stops the view's load and takes its image away. */
    public static void clear(ImageView imageView) {
        Glide.with(imageView).clear(imageView);
        imageView.setImageDrawable(null);
    }

    /** Loads the url with the builder's placeholder, and tells its error listener when the load fails. */
    public static void load(ImageView imageView, String url, ImageOptions.Builder options) {
        Glide.with(imageView).load(url).placeholder(options.placeholder).listener(new RequestListener<android.graphics.drawable.Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                return options.onErrorListener != null && options.onErrorListener.onError(e != null ? e : new Exception("image load failed: " + url));
            }

            @Override
            public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }
}
