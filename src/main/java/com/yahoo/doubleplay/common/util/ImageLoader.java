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
