package com.yahoo.doubleplay.common.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yahoo.doubleplay.common.ui.ImageRequest;

/** Loads an image into a view (through Glide), showing the options' placeholder until it comes; no image shows the placeholder. */
public final class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    public void load(ImageView imageView, String url, ImageRequest.ImageRequestOptions options) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(options.placeholder);
        } else {
            Glide.with(imageView).load(url).placeholder(options.placeholder).into(imageView);
        }
    }
}
