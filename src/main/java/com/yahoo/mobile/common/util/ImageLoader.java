package com.yahoo.mobile.common.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads an image from its address into a view, through Glide; the key names the image in the
 * cache beside its address.
 */
public final class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(String url, ImageView imageView, String key) {
        Glide.with(imageView).load(url).signature(new ObjectKey(key)).into(imageView);
    }

    public void load(String url, ImageView imageView, String key) {
        loadImage(url, imageView, key);
    }
}
